package co.ab180.airbridge.flutter.architecture

import hf.a_2
import qf.k_2

/**
 * A method channel of the given name on the binding. A call runs the handler of its method with the
 * call's argument map, in which each string id under a key that begins with "on" becomes a
 * [MethodStreamCallback] on the same channel.
 */
class MethodStream(binding: a_2.b_2, name: String) {
    private val channel = k_2(binding, name)
    private var methods: Map<String, (Map<*, *>, k_2.d_2) -> Unit> = emptyMap()

    fun setMethods(methods: Map<String, (Map<*, *>, k_2.d_2) -> Unit>) {
        this.methods = methods
    }

    fun attach() = channel.setMethodCallHandler { method, arguments, result ->
        methods[method]?.invoke(withCallbacks(arguments as? Map<*, *> ?: emptyMap<Any, Any>()), result)
    }

    fun detach() = channel.setMethodCallHandler(null)

    private fun withCallbacks(arguments: Map<*, *>): Map<*, *> = arguments.mapValues { (key, value) ->
        if (key is String && key.startsWith("on") && value is String) MethodStreamCallback(channel, value) else value
    }
}
