package routermapping

import app.navigation.routes.UrlOpener
import router.UriRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 路由表 The links the app opens, by path: each goes to a route of the app's graph or to a
 * handler, which returns whether it opened the link. A link of no path here goes to the first URL
 * opener that can open it.
 */
class RouterMapping {
    private val routes = ConcurrentHashMap<String, String>()
    private val handlers = ConcurrentHashMap<String, (UriRequest) -> Boolean>()
    private val urlOpeners = CopyOnWriteArrayList<UrlOpener>()

    fun addRoute(path: String, route: String): RouterMapping = apply { routes[path] = route }

    fun addHandler(path: String, handler: (UriRequest) -> Boolean): RouterMapping = apply { handlers[path] = handler }

    fun addUrlOpener(opener: UrlOpener): RouterMapping = apply { urlOpeners.addIfAbsent(opener) }

    fun findRoute(path: String): String? = routes[path]

    fun findUrlOpener(url: String): UrlOpener? = urlOpeners.firstOrNull { it.canOpen(url) }

    fun findHandler(path: String): ((UriRequest) -> Boolean)? = handlers[path]

    fun size(): Int = routes.size + handlers.size + urlOpeners.size
}
