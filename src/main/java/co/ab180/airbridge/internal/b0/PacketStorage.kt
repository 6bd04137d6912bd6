package co.ab180.airbridge.internal.b0

import co.ab180.airbridge.internal.c0.EventRepository
import co.ab180.airbridge.internal.z.GlobalContainer
import java.io.Closeable

/** Keeps the event packets until the server takes them. */
interface PacketStorage {
    fun save(packet: String)

    /** Every kept packet by its id, oldest first. */
    fun packets(): Map<Long, String>

    fun delete(id: Long)
}

class EventStorage : PacketStorage, Closeable {
    private val repository = GlobalContainer.current().get<EventRepository>()

    override fun save(packet: String) = repository.insert(packet)

    override fun packets(): Map<Long, String> = repository.findAll()

    override fun delete(id: Long) = repository.delete(id)

    override fun close() = repository.close()
}
