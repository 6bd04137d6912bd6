package co.ab180.airbridge.flutter

import android.provider.Settings
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The engine's part and no more: starts the server stand-in and the SDK on it, attaches the plug-in through
 * the stand-in binding, gives the device an ANDROID_ID, then delivers each call of the file named by -Dcalls
 * (a line: channel, method, JSON arguments; $SERVER stands for the server's address) and prints its reply and
 * each callback with its payload. The server stand-in prints what it receives.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val harness = PluginHarness()
        harness.start()
        Settings.Secure.putString(harness.application.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        var printed = 0
        for (line in File(System.getProperty("calls")).readLines().filter { it.isNotBlank() && !it.startsWith("#") }) {
            val (channel, method, json) = line.replace("\$SERVER", harness.server.address).split(Regex("\\s+"), limit = 3)
            val reply = harness.call(channel, method, toMap(JSONObject(json)))
            println("reply    $method -> ${if (reply === PluginHarness.NO_REPLY) "(no reply)" else reply}")
            harness.settle()
            harness.dartCalls.drop(printed).forEach { println("callback ${it.id}(${it.payload})") }
            printed = harness.dartCalls.size
        }
        harness.stop()
    }

    private fun toMap(json: JSONObject): Map<String, Any?> = json.keys().asSequence().associateWith { key ->
        when (val value = json.get(key)) {
            is JSONObject -> toMap(value)
            JSONObject.NULL -> null
            else -> value
        }
    }
}
