/*
 * An empty dispatcher interface and a default class that adds nothing.
 */
package co.ab180.airbridge.internal

interface EventDispatcher

class DefaultEventDispatcher : EventDispatcher
