package entrypoint

import android.content.Context
import com.bytedance.i18n.claymore.ClaymoreServiceLoader

/**
 * The app-wide entry points, as the app's start registers them in the service registry.
 */
object EntryPointLocator {
    @JvmStatic
    fun <T : Any> get(context: Context, clazz: Class<T>): T = ClaymoreServiceLoader.loadFirst(clazz)
}
