package co.ab180.airbridge.flutter

import android.database.DatabaseUtils
import android.os.Looper
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.internal.Lifecycle
import co.ab180.airbridge.internal.SchedulerWorker
import co.ab180.airbridge.internal.c0.e.EventDatabaseHelper
import co.ab180.airbridge.internal.z.GlobalContainer
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Does the engine's part: the server stand-in, the plug-in attached through the stand-in binding. */
class PluginHarness {
    class DartCall(val id: String, val payload: Any?)

    var server = StubServer()
    val dartCalls = CopyOnWriteArrayList<DartCall>()
    val messenger = BinaryMessenger { _, method, arguments -> dartCalls += DartCall(method, arguments) }
    val binding = FlutterPlugin.FlutterPluginBinding(messenger)
    val plugin = ModulePlugin()
    val application get() = RuntimeEnvironment.getApplication()

    fun option(isSdkEnabled: Boolean = true) = AirbridgeOption("exampleapp", "exampletoken", server.address, isSdkEnabled = isSdkEnabled)

    private var stopModules = {}

    /** Starts the SDK as the app does (or a new one of its own), then has the engine attach the plug-in. */
    fun start(option: AirbridgeOption = option(), sdk: Lifecycle? = null) {
        if (sdk == null) {
            Airbridge.initialize(application, option)
            stopModules = Airbridge::stopModules
        } else {
            sdk.initialize(application, option)
            stopModules = sdk::stopModules
        }
        plugin.onAttachedToEngine(binding)
    }

    fun stop() {
        plugin.onDetachedFromEngine(binding)
        stopModules()
        server.close()
    }

    /** Delivers a call from the Dart side; its reply, or [NO_REPLY]. */
    fun call(channel: String, method: String, arguments: Map<String, Any?>): Any? {
        var reply: Any? = NO_REPLY
        messenger.deliver(channel, method, arguments) { reply = it }
        return reply
    }

    /** Lets the SDK's worker, then the main looper, run what they were given. */
    fun settle() {
        val done = CountDownLatch(1)
        GlobalContainer.current().find(SchedulerWorker::class.java)?.execute { done.countDown() } ?: done.countDown()
        done.await(10, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The rows of the event table, the packets not sent yet. */
    fun eventRows() = EventDatabaseHelper(application).use { DatabaseUtils.queryNumEntries(it.readableDatabase, "event") }

    /** The payloads that the Dart side received under the callback id. */
    fun payloads(id: String) = dartCalls.filter { it.id == id }.map { it.payload }

    companion object {
        val NO_REPLY = Any()
    }
}
