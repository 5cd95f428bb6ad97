package interceptor

import android.os.Bundle
import com.obralix.lark.component.navroute.api.Destination
import com.obralix.lark.component.navroute.api.RouteGraph
import com.obralix.lark.component.navroute.api.RouteOptions
import com.obralix.lark.component.navroute.fragment.DestinationFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * 路由请求 The route to show, the graph that holds it, its arguments, its options and, for a
 * destination made on the spot, its factory. A copy keeps the request id.
 */
data class RouteRequest(
    val route: String,
    val graph: RouteGraph? = null,
    val bundle: Bundle? = null,
    val options: RouteOptions? = null,
    val fragmentFactory: DestinationFactory<out Destination<*>, out Any>? = null,
    private val requestId: Int = ids.incrementAndGet()
) {
    fun getRequestId(): Int = requestId

    fun getTarget(): String = route

    private companion object {
        val ids = AtomicInteger()
    }
}

/**
 * The name the dispatcher gives a request it navigates.
 */
typealias NavNavigateRequest = RouteRequest
