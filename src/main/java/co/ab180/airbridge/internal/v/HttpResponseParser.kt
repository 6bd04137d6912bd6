/*
 * Turns an HttpResponse into a result. It checks for a 2xx code and parses the tracking-link
 * reply.
 */
package co.ab180.airbridge.internal.v

import android.net.Uri
import co.ab180.airbridge.common.AirbridgeTrackingLink
import org.json.JSONObject
import java.io.Closeable
import java.io.IOException

interface HttpResponseHandler {
    /** The body of a 2xx answer; any other answer throws with the server's message. */
    fun check(response: HttpResponse): String

    fun parseTrackingLink(response: HttpResponse): AirbridgeTrackingLink
}

class HttpResponseParser : HttpResponseHandler, Closeable {
    override fun check(response: HttpResponse): String {
        // An empty error body is replaced by the code: a 503 with no body throws IOException with
        // the message HTTP 503.
        if (response.code !in 200..299) throw IOException(response.body.ifEmpty { "HTTP ${response.code}" })
        return response.body
    }

    override fun parseTrackingLink(response: HttpResponse): AirbridgeTrackingLink = JSONObject(check(response)).run {
        // getString throws JSONException when either key is missing. Like any other failure, it
        // reaches the caller.
        AirbridgeTrackingLink(Uri.parse(getString("shortURL")), Uri.parse(getString("qrcodeURL")))
    }

    override fun close() = Unit
}
