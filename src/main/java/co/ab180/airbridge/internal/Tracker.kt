/*
 * Records an event by building and storing its packet on the worker thread, then queuing a send of
 * every stored packet.
 */
package co.ab180.airbridge.internal

import co.ab180.airbridge.internal.b0.PacketBuilder
import co.ab180.airbridge.internal.b0.PacketStorage
import co.ab180.airbridge.internal.z.GlobalContainer

interface Tracker {
    fun trackEvent(category: String, semanticAttributes: Map<String, Any?>?, customAttributes: Map<String, Any?>?)
}

class DefaultTracker : Tracker {
    private val packetBuilder = GlobalContainer.current().get<PacketBuilder>()
    private val packetStorage = GlobalContainer.current().get<PacketStorage>()
    private val worker = GlobalContainer.current().get<SchedulerWorker>()

    /** Keeps the event's packet, then has the worker send every kept packet. */
    override fun trackEvent(category: String, semanticAttributes: Map<String, Any?>?, customAttributes: Map<String, Any?>?) {
        // The time is taken on the caller's thread, so the packet records when the event was
        // tracked, not when the worker got to it.
        val eventTimestamp = System.currentTimeMillis()
        worker.execute { packetStorage.save(packetBuilder.build(category, semanticAttributes, customAttributes, eventTimestamp)) }
        // Queued behind the save on the same single thread, so the send starts only after the save
        // has run.
        worker.sendPackets()
    }
}
