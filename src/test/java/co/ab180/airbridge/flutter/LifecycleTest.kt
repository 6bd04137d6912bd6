/*
 * Checks how calls behave as the SDK starts and stops, and that a reset option empties the stored
 * event table. It also checks that requests carry the secret's signature headers. Each test starts
 * the harness with its own option, and tearDown stops it.
 */
package co.ab180.airbridge.flutter

import android.content.ContentValues
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.internal.AirbridgeSdkImpl
import co.ab180.airbridge.internal.c0.e.EventDatabaseHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class LifecycleTest {
    private val harness = PluginHarness()
    private val fetch = mapOf("onSuccess" to "uuid", "onFailure" to "failed")

    @After
    fun tearDown() = harness.stop()

    @Test
    fun callsRunOnlyWhileTheSdkRuns() {
        // Started with the SDK disabled, so it is not running and fetch replies false.
        harness.start(harness.option(isSdkEnabled = false))
        assertEquals(false, harness.call(ModulePlugin.FETCH_CHANNEL, "fetchAirbridgeGeneratedUUID", fetch))
        // This call has no Boolean reply; its failure arrives only through the onFailure callback.
        harness.call(ModulePlugin.PLACEMENT_CHANNEL, "createTrackingLink",
            mapOf("channel" to "email", "option" to emptyMap<String, Any>(), "onSuccess" to "link", "onFailure" to "linkFailed"))
        harness.settle()
        // The failure payload is the message that createTrackingLink raises when nothing was
        // queued.
        assertEquals(listOf("The SDK is not running"), harness.payloads("linkFailed"))

        Airbridge.startModules()
        assertEquals(true, harness.call(ModulePlugin.FETCH_CHANNEL, "fetchAirbridgeGeneratedUUID", fetch))
        // After stopModules, fetch is refused again and the trackEvent below is dropped.
        Airbridge.stopModules()
        assertEquals(false, harness.call(ModulePlugin.FETCH_CHANNEL, "fetchAirbridgeGeneratedUUID", fetch))
        harness.call(ModulePlugin.EVENT_CHANNEL, "trackEvent", mapOf("category" to "stopped"))

        Airbridge.startModules()
        assertEquals(true, harness.call(ModulePlugin.FETCH_CHANNEL, "fetchAirbridgeGeneratedUUID", fetch))
        harness.settle()
        // Both fetches that were accepted return the same stored UUID.
        assertEquals(1, harness.payloads("uuid").distinct().size)
        // The event tracked while stopped must have reached neither the server nor the event
        // table.
        assertTrue(harness.server.packets.isEmpty())
        assertEquals(0L, harness.eventRows())
    }

    @Test
    fun firstStartWithResetDropsUnsentPackets() {
        // A row written straight into the database before start, standing for a packet left
        // unsent.
        EventDatabaseHelper(harness.application).use {
            it.writableDatabase.insert("event", null, ContentValues().apply { put("packet", "{}") })
        }
        // isResetEventBufferEnabled is on, so start must leave the table empty.
        harness.start(AirbridgeOption("exampleapp", "exampletoken", harness.server.address, isResetEventBufferEnabled = true),
            AirbridgeSdkImpl())
        assertEquals(0L, harness.eventRows())
    }

    @Test
    fun requestsCarryTheSecretsSignature() {
        harness.start(AirbridgeOption("exampleapp", "exampletoken", harness.server.address,
            isSDKSignatureSecretEnabled = true, secretId = "secret-1", secretKey = "key-1"), AirbridgeSdkImpl())
        harness.call(ModulePlugin.EVENT_CHANNEL, "trackEvent", mapOf("category" to "signed"))
        harness.settle()

        // single also asserts that exactly one request reached the server.
        val request = harness.server.requests.single()
        // The expected signature is computed as SignatureManager does it, over the body the server
        // received, under the same key.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("key-1".toByteArray(), "HmacSHA256")) }
        val expected = mac.doFinal(request.body.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals("secret-1", request.headers.getFirst("X-Secret-Id"))
        assertEquals(expected, request.headers.getFirst("X-Signature"))
    }
}
