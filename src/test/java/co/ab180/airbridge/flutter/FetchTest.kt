/*
 * Checks the fetch channel's two UUID calls through the plug-in harness. The device UUID must
 * follow the ANDROID_ID, and the generated UUID must survive a stop and a new initialize. Each
 * test calls start itself, and tearDown stops the harness.
 */
package co.ab180.airbridge.flutter

import android.provider.Settings
import co.ab180.airbridge.Airbridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class FetchTest {
    private val harness = PluginHarness()
    /**
     * Callback ids under which the harness records payloads: successes are read under uuid and
     * failures under failed.
     */
    private val callbacks = mapOf("onSuccess" to "uuid", "onFailure" to "failed")

    @After
    fun tearDown() = harness.stop()

    private fun fetch(method: String, arguments: Map<String, Any?> = callbacks) =
        harness.call(ModulePlugin.FETCH_CHANNEL, method, arguments)

    @Test
    fun deviceUuidComesFromTheAndroidId() {
        harness.start()
        // true is the reply meaning the job was queued. Payloads are read only after settle, since
        // the callbacks come from the worker thread.
        assertEquals(true, fetch("fetchDeviceUUID"))
        harness.settle()
        // With no ANDROID_ID set, the failure payload is the exception's message.
        assertEquals(listOf("The device gives no ANDROID_ID"), harness.payloads("failed"))

        Settings.Secure.putString(harness.application.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        assertEquals(true, fetch("fetchDeviceUUID"))
        assertEquals(true, fetch("fetchDeviceUUID"))
        harness.settle()
        // Built the same way as in DeviceInfo, the name-based UUID of the ANDROID_ID bytes; both
        // calls must return it.
        val expected = UUID.nameUUIDFromBytes("9774d56d682e549c".toByteArray()).toString()
        assertEquals(listOf(expected, expected), harness.payloads("uuid"))
    }

    @Test
    fun generatedUuidIsKeptAcrossRestarts() {
        harness.start()
        assertEquals(true, fetch("fetchAirbridgeGeneratedUUID"))
        // Leaving out onFailure makes the call get no reply at all.
        assertSame(PluginHarness.NO_REPLY, fetch("fetchAirbridgeGeneratedUUID", mapOf("onSuccess" to "uuid")))
        harness.settle()
        // Stop and initialize again, so the next fetch must read the stored UUID rather than make
        // a new one.
        Airbridge.stopModules()
        Airbridge.initialize(harness.application, harness.option())
        assertEquals(true, fetch("fetchAirbridgeGeneratedUUID"))
        harness.settle()

        val (first, second) = harness.payloads("uuid")
        assertEquals(first, second)
        // The payload must parse as a UUID and print back unchanged.
        assertEquals(first, UUID.fromString(first as String).toString())
        Settings.Secure.putString(harness.application.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        assertEquals(true, fetch("fetchDeviceUUID"))
        harness.settle()
        // The device UUID must differ from the generated one.
        assertNotEquals(first, harness.payloads("uuid").last())
    }
}
