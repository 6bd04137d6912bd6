/*
 * Sends the SDK's JSON POST requests to the configured server. It returns the status code together
 * with the reply body as text.
 */
package co.ab180.airbridge.internal.v

import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.internal.signature.SignatureManager
import co.ab180.airbridge.internal.z.GlobalContainer
import java.io.Closeable
import java.net.HttpURLConnection
import java.net.URL

interface HttpClientConfig {
    /** The server's address, from the option. */
    val serverUrl: String
}

class HttpResponse(val code: Int, val body: String)

class HttpClient : HttpClientConfig, Closeable {
    /**
     * Trailing slashes are trimmed, so a server address that ends in / joined with a path such as
     * /events has a single slash between them.
     */
    override val serverUrl = GlobalContainer.current().get<AirbridgeOption>().serverUrl.trimEnd('/')

    /** Posts the JSON body to the path on the server, signed when a secret is set. */
    fun post(path: String, body: String): HttpResponse {
        val connection = URL(serverUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // The signature is computed over the same body string that is written below; changing
            // one without the other breaks the signature.
            SignatureManager.headers(body).forEach(connection::setRequestProperty)
            connection.outputStream.use { it.write(body.toByteArray()) }
            val code = connection.responseCode
            // HttpURLConnection throws on inputStream for codes of 400 and up, so the error stream
            // is read there. The error stream may be null, and then the body is empty.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            return HttpResponse(code, stream?.bufferedReader()?.use { it.readText() }.orEmpty())
        } finally {
            // Runs even when connecting or reading throws; the exception still reaches the caller.
            connection.disconnect()
        }
    }

    override fun close() = Unit
}
