/*
 * Tests the event channel end to end: tracked events become JSON packets at the server, carrying
 * the app name and SDK version from the harness option. A call without a category gets no reply
 * and sends nothing. An event that could not be sent stays in the event table and is sent ahead of
 * the next one.
 */
package co.ab180.airbridge.flutter

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class TrackEventTest {
    private val harness = PluginHarness()

    @After
    fun tearDown() = harness.stop()

    private fun track(arguments: Map<String, Any?>) = harness.call(ModulePlugin.EVENT_CHANNEL, "trackEvent", arguments)

    @Test
    fun eventsReachTheServer() {
        harness.start()
        assertNull(track(mapOf("category" to "purchase", "semanticAttributes" to mapOf("value" to 10),
            "customAttributes" to mapOf(1 to "one"))))
        assertNull(track(mapOf("category" to "view")))
        assertSame(PluginHarness.NO_REPLY, track(mapOf("semanticAttributes" to mapOf("value" to 1))))
        harness.settle()

        // Destructuring relies on the packets arriving in tracking order.
        val (purchase, view) = harness.server.packets.map(::JSONObject)
        assertEquals("purchase", purchase.getString("category"))
        assertEquals(10, purchase.getJSONObject("semanticAttributes").getInt("value"))
        // The integer key 1 becomes the JSON key "1".
        assertEquals("one", purchase.getJSONObject("customAttributes").getString("1"))
        assertEquals("exampleapp", purchase.getString("app"))
        assertEquals("4.7.0", purchase.getString("sdkVersion"))
        assertEquals("view", view.getString("category"))
        assertFalse(view.has("semanticAttributes"))
        assertEquals(2, harness.server.packets.size)
    }

    @Test
    fun packetNotTakenIsSentWithTheNextEvent() {
        harness.start()
        val port = harness.server.port
        // Closing the server makes the send fail, so the event stays in the table.
        harness.server.close()
        track(mapOf("category" to "offline"))
        harness.settle()
        assertEquals(1L, harness.eventRows())

        // The option's address was fixed at start, so the new server must use the same port.
        harness.server = StubServer(port)
        track(mapOf("category" to "online"))
        harness.settle()
        // The kept packet goes first, and the table is then empty.
        assertEquals(listOf("offline", "online"), harness.server.packets.map { JSONObject(it).getString("category") })
        assertEquals(0L, harness.eventRows())
    }
}
