/*
 * An empty database-provider interface and a default class that adds nothing.
 */
package co.ab180.airbridge.internal.c0.f

interface SqliteDatabaseProvider

class DefaultSqliteDatabaseProvider : SqliteDatabaseProvider
