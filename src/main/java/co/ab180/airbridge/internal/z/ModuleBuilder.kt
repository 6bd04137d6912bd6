package co.ab180.airbridge.internal.z

import kotlin.reflect.KClass

/** A set of bindings: each makes its one instance on first use. */
class ModuleBuilder {
    @PublishedApi
    internal val bindings = mutableListOf<Binding<*>>()

    inline fun <reified T : Any> bind(noinline factory: () -> T): Binding<T> =
        Binding(T::class.java, factory).also { bindings += it }
}

class Binding<T : Any>(type: Class<T>, factory: () -> T) {
    internal val types = mutableListOf<Class<*>>(type)
    internal val instance: T by lazy(factory)
}

/** Makes the binding reachable under the given types as well. */
fun <T : Any> Binding<T>.binds(types: Array<out KClass<*>>): Binding<T> = apply { this.types += types.map { it.java } }

object ModuleFactory {
    fun create(block: ModuleBuilder.() -> Unit): ModuleBuilder = ModuleBuilder().apply(block)
}
