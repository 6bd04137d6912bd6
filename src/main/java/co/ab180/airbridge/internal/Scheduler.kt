package co.ab180.airbridge.internal

import co.ab180.airbridge.internal.b0.PacketSender
import co.ab180.airbridge.internal.z.GlobalContainer
import java.io.Closeable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The SDK's one worker thread. */
interface SchedulerWorker {
    fun execute(task: () -> Unit)

    /** Has the PacketSender send every kept packet, on the worker thread. */
    fun sendPackets()
}

class Scheduler : SchedulerWorker, Closeable {
    private val packetSender = GlobalContainer.current().get<PacketSender>()
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "airbridge-worker") }

    override fun execute(task: () -> Unit) = executor.execute {
        try {
            task()
        } catch (e: Exception) {
            Logger.warning("A task of the worker failed", e)
        }
    }

    override fun sendPackets() = execute(packetSender::send)

    /** Lets the tasks already given finish, then ends the thread. */
    override fun close() {
        executor.shutdown()
        executor.awaitTermination(10, TimeUnit.SECONDS)
    }
}
