package services

import com.bytedance.i18n.claymore.ClaymoreServiceLoader

/** The docs module's services, found through the app's service registry. */
class ServiceManager private constructor() {
    fun <T> getService(clazz: Class<T>): T = ClaymoreServiceLoader.loadFirst(clazz)

    companion object {
        private val INSTANCE = ServiceManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
