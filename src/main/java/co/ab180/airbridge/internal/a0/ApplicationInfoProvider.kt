/*
 * An empty app-information interface and a default class that adds nothing.
 */
package co.ab180.airbridge.internal.a0

interface ApplicationInfoProvider

class DefaultApplicationInfoProvider : ApplicationInfoProvider
