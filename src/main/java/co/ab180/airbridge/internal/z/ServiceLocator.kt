package co.ab180.airbridge.internal.z

import java.util.concurrent.CopyOnWriteArrayList

/** Resolves a type from the registered modules. */
class ServiceLocator {
    private val modules = CopyOnWriteArrayList<ModuleBuilder>()

    fun register(vararg modules: ModuleBuilder) {
        this.modules += modules
    }

    fun remove(module: ModuleBuilder) {
        modules.remove(module)
    }

    inline fun <reified T : Any> get(): T = checkNotNull(find(T::class.java)) { "Nothing is bound as ${T::class.java.name}" }

    /** The instance of the first binding listed under the type, or null when there is none. */
    fun <T : Any> find(type: Class<T>): T? =
        modules.firstNotNullOfOrNull { module -> module.bindings.firstOrNull { type in it.types }?.let { type.cast(it.instance) } }

    inline fun <reified T : Any> getAll(): List<T> = getAll(T::class.java)

    fun <T : Any> getAll(type: Class<T>): List<T> =
        modules.flatMap { module -> module.bindings.filter { type in it.types }.map { type.cast(it.instance) } }
}

/** The locator that [ContainerFactory.create] made last; an empty one before that. */
object GlobalContainer {
    @Volatile
    internal var locator = ServiceLocator()

    fun current(): ServiceLocator = locator
}

object ContainerFactory {
    fun create(block: ServiceLocator.() -> Unit): ServiceLocator =
        ServiceLocator().apply(block).also { GlobalContainer.locator = it }
}
