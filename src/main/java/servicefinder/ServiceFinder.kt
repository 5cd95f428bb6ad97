package servicefinder

import android.content.Context
import com.ss.android.lark.ClaymoreHelper_379189486
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds the implementation of a service interface through the generated registry, creates it once
 * and keeps it; null when the registry names no class that this build holds.
 */
class ServiceFinder private constructor() {
    private val registry: Map<String, Set<String>> by lazy { ClaymoreHelper_379189486.getInterfaceImplsMap() }
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T> findService(context: Context?, serviceClass: Class<T>): T? {
        services[serviceClass]?.let { return serviceClass.cast(it) }
        val impl = registry[serviceClass.name].orEmpty().sorted().firstNotNullOfOrNull { name ->
            try {
                Class.forName(name).getDeclaredConstructor().newInstance()
            } catch (e: ReflectiveOperationException) {
                null
            }
        } ?: return null
        return serviceClass.cast(services.putIfAbsent(serviceClass, impl) ?: impl)
    }

    companion object {
        private val INSTANCE = ServiceFinder()

        @JvmStatic
        fun getInstance(): ServiceFinder = INSTANCE
    }
}
