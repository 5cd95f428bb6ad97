package servicefinder

import android.content.Context
import com.bytedance.i18n.claymore.ClaymoreServiceLoader

/**
 * Finds the implementation of a service interface through the service registry, created once and
 * kept; null when the registry names no class that this build holds.
 */
class ServiceFinder private constructor() {
    fun <T> findService(context: Context?, serviceClass: Class<T>): T? = ClaymoreServiceLoader.loadFirstOrNull(serviceClass)

    companion object {
        private val INSTANCE = ServiceFinder()

        @JvmStatic
        fun getInstance(): ServiceFinder = INSTANCE
    }
}
