package co.ab180.airbridge.flutter.architecture

import qf.k_2

/** A callback of the Dart side: invokes, on its channel, the method named by its id. */
class MethodStreamCallback(private val channel: k_2, private val id: String) {
    fun call(payload: Any?) = channel.invokeMethod(id, payload)
}
