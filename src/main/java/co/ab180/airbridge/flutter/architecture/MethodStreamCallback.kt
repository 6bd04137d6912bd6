package co.ab180.airbridge.flutter.architecture

import io.flutter.plugin.common.MethodChannel

/** A callback of the Dart side: invokes, on its channel, the method named by its id. */
class MethodStreamCallback(private val channel: MethodChannel, private val id: String) {
    fun call(payload: Any?) = channel.invokeMethod(id, payload)
}
