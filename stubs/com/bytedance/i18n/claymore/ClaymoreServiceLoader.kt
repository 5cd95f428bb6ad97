// Stands in for the Claymore service runtime (outside code, served by no registry): it reads the
// generated interface-to-implementations map and the services that the app's start registers.
package com.bytedance.i18n.claymore

import com.ss.android.lark.ClaymoreHelper_379189486
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out one instance per service interface: a factory that the app registered, else the first
 * implementation named in the generated map (by name order) that this build holds; names whose class
 * is missing are skipped.
 */
object ClaymoreServiceLoader {
    private val generated: Map<String, Set<String>> by lazy { ClaymoreHelper_379189486.getInterfaceImplsMap() }
    private val factories = ConcurrentHashMap<Class<*>, () -> Any>()
    private val instances = ConcurrentHashMap<Class<*>, Any>()

    /** Registers [factory] as the implementation of [service], in place of an earlier one. */
    @JvmStatic
    fun <T : Any> register(service: Class<T>, factory: () -> T) {
        factories[service] = factory
        instances.remove(service)
    }

    /** The service's instance, or null when neither a registration nor a held class serves it. */
    @JvmStatic
    fun <T> loadFirstOrNull(service: Class<T>): T? {
        instances[service]?.let { return service.cast(it) }
        val impl = factories[service]?.invoke() ?: generated[service.name].orEmpty().sorted().firstNotNullOfOrNull { name ->
            try {
                Class.forName(name).getDeclaredConstructor().newInstance()
            } catch (e: ReflectiveOperationException) {
                null
            } catch (e: LinkageError) {
                null
            }
        } ?: return null
        return service.cast(instances.putIfAbsent(service, impl) ?: impl)
    }

    @JvmStatic
    fun <T> loadFirst(service: Class<T>): T =
        loadFirstOrNull(service) ?: throw IllegalStateException("no implementation of ${service.name}")
}
