package co.ab180.airbridge.flutter.architecture

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * A method channel of the given name on the binding. A call runs the handler of its method with the
 * call's argument map, in which each string id under a key that begins with "on" becomes a
 * [MethodStreamCallback] on the same channel.
 */
class MethodStream(binding: FlutterPlugin.FlutterPluginBinding, name: String) {
    private val channel = MethodChannel(binding.binaryMessenger, name)
    private var methods: Map<String, (Map<*, *>, MethodChannel.Result) -> Unit> = emptyMap()

    fun setMethods(methods: Map<String, (Map<*, *>, MethodChannel.Result) -> Unit>) {
        this.methods = methods
    }

    fun attach() = channel.setMethodCallHandler { call, result ->
        methods[call.method]?.invoke(withCallbacks(call.arguments as? Map<*, *> ?: emptyMap<Any, Any>()), result)
    }

    fun detach() = channel.setMethodCallHandler(null)

    private fun withCallbacks(arguments: Map<*, *>): Map<*, *> = arguments.mapValues { (key, value) ->
        if (key is String && key.startsWith("on") && value is String) MethodStreamCallback(channel, value) else value
    }
}
