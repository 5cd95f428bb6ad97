package locator

import android.content.Context
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes

/**
 * The user-scoped services: the app's start binds each service type to a factory, and each user scope
 * makes its own instance from it, once, when first asked.
 */
object ServiceLocator {
    private val bindings = java.util.concurrent.ConcurrentHashMap<Class<*>, (ServiceScope) -> Any>()

    @JvmStatic
    fun <T : Any> bind(clazz: Class<T>, factory: (ServiceScope) -> T) {
        bindings[clazz] = factory
    }

    internal fun create(scope: ServiceScope, clazz: Class<*>): Any =
        bindings[clazz]?.invoke(scope) ?: throw IllegalStateException("no user-scoped binding for ${clazz.name}")

    @JvmStatic
    fun <T : Any> get(scope: ServiceScope, clazz: Class<T>): T = scope.get(clazz)

    @JvmStatic
    fun <T : Any> getService(scope: ServiceScope, clazz: Class<T>): T = scope.get(clazz)

    @JvmStatic
    fun <T : Any> resolve(scope: ServiceScope, clazz: Class<T>): T = scope.get(clazz)

    /**
     * The service of the signed-in user (of nobody while nobody is), as one instance that forwards
     * each call to the service of the user signed in at the time of the call.
     */
    @JvmStatic
    fun <T : Any> getService(context: Context, clazz: Class<T>): T {
        scope.get(clazz)
        return clazz.cast(Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz)) { _, method, args ->
            try {
                method.invoke(scope.get(clazz), *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        })
    }

    private val keyed = object : java.util.LinkedHashMap<Pair<Class<*>, Any?>, Any>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Pair<Class<*>, Any?>, Any>?) = size > 256
    }

    /**
     * The instance of [clazz] kept for [key] (a screen, a trace id), made with its no-argument
     * constructor the first time; the least used are dropped past 256.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Any> get(clazz: Class<T>, key: Any?, extra: Any? = null): T = synchronized(keyed) {
        clazz.cast(keyed.getOrPut(clazz to key) { clazz.getDeclaredConstructor().newInstance() })
    }

    @JvmStatic
    fun <T : Any> getByKey(clazz: Class<T>, key: Any?): T = get(clazz, key)

    @JvmStatic
    fun <T : Any> get(context: Context, clazz: Class<T>): T = getService(context, clazz)

    @JvmStatic
    fun <T : Any> locate(context: Context, clazz: Class<T>): T = getService(context, clazz)

    private val scope get() = UserScopes.scopeOf(PassportImpl.currentSession() ?: UserSessions.defaultSession())
}

/** One user's services, each made once from its binding. */
class ServiceScope(val session: UserSession) {
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> get(clazz: Class<T>): T = clazz.cast(services[clazz] ?: ServiceLocator.create(this, clazz).also { services[clazz] = it })
}

fun <T : Any> ServiceScope.resolve(clazz: Class<T>): T = get(clazz)
