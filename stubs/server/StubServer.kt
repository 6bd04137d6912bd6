// Stand-in for the ad service's server, which is not rebuilt: a plain HTTP server on 127.0.0.1 at a free port
// (or the given one). It keeps the event packets it is sent, makes a tracking link for a channel, takes a click
// or an impression only for a link it made (404 with a message otherwise) and prints each request.
package server

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class StubServer(port: Int = 0) : Closeable {
    class Request(val path: String, val headers: Headers, val body: String)

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val linkCounter = AtomicInteger()
    private val links = CopyOnWriteArrayList<String>()
    val requests = CopyOnWriteArrayList<Request>()
    val packets = CopyOnWriteArrayList<String>()
    val port: Int get() = http.address.port
    val address: String get() = "http://127.0.0.1:$port"

    init {
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.start()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.bufferedReader().readText()
        println("server <- POST $path $body")
        requests += Request(path, exchange.requestHeaders, body)
        when (path) {
            "/events" -> {
                packets += body
                answer(exchange, 200, "{}")
            }
            "/tracking-links" -> {
                val number = linkCounter.incrementAndGet()
                val link = JSONObject().put("shortURL", "$address/s/$number").put("qrcodeURL", "$address/qr/$number")
                links += listOf(link.getString("shortURL"), link.getString("qrcodeURL"))
                answer(exchange, 200, link.toString())
            }
            "/click", "/impression" -> {
                val link = JSONObject(body).optString("trackingLink")
                if (link in links) answer(exchange, 200, "{}") else answer(exchange, 404, "Unknown tracking link: $link")
            }
            else -> answer(exchange, 404, "Unknown path: $path")
        }
    }

    private fun answer(exchange: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray()
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = http.stop(0)
}
