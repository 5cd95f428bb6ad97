package routermapping

import router.UriRequest
import java.util.concurrent.ConcurrentHashMap

/**
 * 路由表 The links the app opens, by path: each goes to a route of the app's graph or to a
 * handler, which returns whether it opened the link.
 */
class RouterMapping {
    private val routes = ConcurrentHashMap<String, String>()
    private val handlers = ConcurrentHashMap<String, (UriRequest) -> Boolean>()

    fun addRoute(path: String, route: String): RouterMapping = apply { routes[path] = route }

    fun addHandler(path: String, handler: (UriRequest) -> Boolean): RouterMapping = apply { handlers[path] = handler }

    fun findRoute(path: String): String? = routes[path]

    fun findHandler(path: String): ((UriRequest) -> Boolean)? = handlers[path]

    fun size(): Int = routes.size + handlers.size
}
