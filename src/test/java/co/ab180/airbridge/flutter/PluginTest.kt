/*
 * Checks that the event channel reaches its handler only while the plug-in is attached. Each test
 * starts the harness itself, and tearDown stops it.
 */
package co.ab180.airbridge.flutter

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginTest {
    private val harness = PluginHarness()

    @After
    fun tearDown() = harness.stop()

    @Test
    fun callReachesItsHandlerUntilDetach() {
        harness.start()
        assertNull(harness.call(ModulePlugin.EVENT_CHANNEL, "trackEvent", mapOf("category" to "attached")))
        harness.settle()
        assertEquals(1, harness.server.packets.size)

        harness.plugin.onDetachedFromEngine(harness.binding)
        // After detach the messenger has no handler for the channel, so deliver returns false.
        assertFalse(harness.messenger.deliver(ModulePlugin.EVENT_CHANNEL, "trackEvent", mapOf("category" to "detached")) {})
        harness.settle()
        // The count stays one: nothing was posted.
        assertEquals(1, harness.server.packets.size)
    }
}
