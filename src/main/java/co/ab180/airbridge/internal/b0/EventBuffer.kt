/*
 * An empty event-buffer interface and a default class that adds nothing.
 */
package co.ab180.airbridge.internal.b0

interface EventBuffer

class DefaultEventBuffer : EventBuffer
