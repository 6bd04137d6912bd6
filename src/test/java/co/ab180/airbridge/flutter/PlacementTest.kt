/*
 * Tests the placement channel: before each test the harness starts the SDK and attaches the
 * plug-in, and afterwards it detaches, stops modules and closes the server. createLink asks for a
 * tracking link, then reads the single result that reached the Dart side under its success id. The
 * tests check that made links point at the server, that click and impression of such a link are
 * posted in order, that an unknown link fails with the server's own message, and that a call
 * lacking its option gets no reply and sends nothing.
 */
package co.ab180.airbridge.flutter

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlacementTest {
    private val harness = PluginHarness()

    @Before
    fun setUp() = harness.start()

    @After
    fun tearDown() = harness.stop()

    private fun call(method: String, arguments: Map<String, Any?>) = harness.call(ModulePlugin.PLACEMENT_CHANNEL, method, arguments)

    private fun createLink(channel: String, id: String): Map<*, *> {
        // The direct reply is null; the link itself comes back later as a call to the Dart side
        // under the success id.
        assertNull(call("createTrackingLink", mapOf("channel" to channel, "option" to mapOf("campaign" to "winter"),
            "onSuccess" to id, "onFailure" to "linkFailed")))
        // The request runs on the SDK's worker and its callback on the main looper, so without
        // settling no payload has arrived yet.
        harness.settle()
        // single() fails on zero or several payloads, so each call here needs its own success id.
        return harness.payloads(id).single() as Map<*, *>
    }

    @Test
    fun createTrackingLinkGivesShortAndQrCodeUrls() {
        val email = createLink("email", "emailLink")
        val sms = createLink("sms", "smsLink")
        // The server numbers links, so the email and sms links differ, as /s/1 versus /s/2.
        assertNotEquals(email, sms)
        assertTrue((email["shortURL"] as String).startsWith(harness.server.address))
        assertNotEquals(email["shortURL"], email["qrcodeURL"])
        // The option map reaches the server as JSON in the body of the first request.
        assertTrue(harness.server.requests.first().body.contains("\"campaign\":\"winter\""))
    }

    @Test
    fun clickAndImpressionOfAMadeLinkSucceed() {
        val link = createLink("email", "link")["shortURL"]
        for (method in listOf("click", "impression")) {
            // Unlike createTrackingLink, click and impression reply true at once.
            assertEquals(true, call(method, mapOf("trackingLink" to link, "onSuccess" to "${method}Ok", "onFailure" to "failed")))
            harness.settle()
            assertEquals(listOf(null), harness.payloads("${method}Ok"))
        }
        // The list holds every request, so no other request was posted.
        assertEquals(listOf("/tracking-links", "/click", "/impression"), harness.server.requests.map { it.path })
    }

    @Test
    fun clickOfAnUnknownLinkFailsWithTheServersMessage() {
        // No link was made in this test, so the server answers 404.
        val unknown = "${harness.server.address}/s/404"
        assertEquals(true, call("click", mapOf("trackingLink" to unknown, "onSuccess" to "ok", "onFailure" to "failed")))
        harness.settle()
        assertEquals(listOf("Unknown tracking link: $unknown"), harness.payloads("failed"))
        assertTrue(harness.payloads("ok").isEmpty())
    }

    @Test
    fun createTrackingLinkWithoutOptionGetsNoReply() {
        // NO_REPLY means the result was never called.
        assertSame(PluginHarness.NO_REPLY, call("createTrackingLink", mapOf("channel" to "email", "onSuccess" to "ok", "onFailure" to "failed")))
        harness.settle()
        assertTrue(harness.server.requests.isEmpty())
    }
}
