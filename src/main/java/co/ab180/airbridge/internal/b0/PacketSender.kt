package co.ab180.airbridge.internal.b0

import co.ab180.airbridge.internal.v.HttpClient
import co.ab180.airbridge.internal.v.HttpResponseHandler
import co.ab180.airbridge.internal.z.GlobalContainer
import java.io.Closeable

interface PacketSender {
    fun send()
}

class EventPacketSender : PacketSender, Closeable {
    private val packetStorage = GlobalContainer.current().get<PacketStorage>()
    private val httpClient = GlobalContainer.current().get<HttpClient>()
    private val responseHandler = GlobalContainer.current().get<HttpResponseHandler>()

    /** Posts the kept packets, oldest first, deleting each that the server took; stops at one that it did not take. */
    override fun send() {
        for ((id, packet) in packetStorage.packets()) {
            responseHandler.check(httpClient.post("/events", packet))
            packetStorage.delete(id)
        }
    }

    override fun close() = Unit
}
