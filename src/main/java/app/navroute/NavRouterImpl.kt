/*
 * Implements the router by building a RouteSource on each call and delegating to the
 * RouteController. The source route is found by walking up from the source fragment through its
 * parents, and then falling back to the host activity. Navigation wraps directions or destination
 * factories into a RouteRequest that carries the options.
 */
package app.navroute

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obralix.lark.component.navroute.RouteController
import com.obralix.lark.component.navroute.api.Destination
import com.obralix.lark.component.navroute.api.IRouter
import com.obralix.lark.component.navroute.api.RouteDirection
import com.obralix.lark.component.navroute.api.RouteGraph
import com.obralix.lark.component.navroute.api.RouteOptions
import com.obralix.lark.component.navroute.fragment.DestinationFactory
import com.obralix.lark.component.navroute.fragment.getDestinationViewModel
import routing.RouteMeta
import interceptor.RouteRequest
import interceptor.RouteSource

class NavRouterImpl(
    private val navRouteController: RouteController,
    private val sourceFragment: Fragment?,
    private val hostActivity: FragmentActivity?,
    private val targetGraph: RouteGraph?
) : NavRouter {

    /**
     * This is rebuilt on every call, so the route reflects the fragment hierarchy at call time;
     * the second argument is always null.
     */
    private fun buildSource(): RouteSource {
        return RouteSource(resolveRoute(), null, sourceFragment, hostActivity, navRouteController)
    }

    /**
     * Fragment 需从自身或父 Fragment 开始查找合适的路由
     * 如果未找到，就只能用 Activity 的路由
     */
    private fun resolveRoute(): String? {
        var fragment = sourceFragment
        var route = fragment?.getDestinationViewModel()?.getRoute()
        // The loop stops at the first non-empty route. For example, a child fragment with no route
        // inside a parent whose route is "chat" resolves to "chat". If no level has a route,
        // fragment ends as null, route ends as null, and the activity's route is used.
        while (route.isNullOrEmpty() && fragment != null) {
            fragment = fragment.parentFragment
            route = fragment?.getDestinationViewModel()?.getRoute()
        }
        return route ?: hostActivity?.getDestinationViewModel()?.getRoute()
    }

    //region IRouter implementation
    override fun goBack(route: String?): Boolean {
        return navRouteController.navigateBack(buildSource(), RouteMeta(route, true))
    }

    override fun listenForResult(requestKey: String, callback: (Bundle) -> Unit): IRouter.ResultDisposable =
        navRouteController.listenForResult(buildSource(), requestKey, callback)

    override fun sendResult(requestKey: String, result: Bundle) = navRouteController.sendResult(buildSource(), requestKey, result)

    override fun finishWithResult(resultCode: Int, result: Bundle) =
        navRouteController.finishWithResult(buildSource(), resultCode, result)

    /**
     * The direction's graph, else this router's target graph, goes with the request.
     */
    override fun navigateTo(direction: RouteDirection<*>, options: RouteOptions) = navRouteController.navigate(
        buildSource(), RouteRequest(direction.route, direction.graph ?: targetGraph, direction.toBundle(), options)
    )

    /**
     * This builder path and navigateByDirection both start from a fresh RouteOptions.Builder, so
     * any option not set in the block keeps the builder's default.
     */
    override fun navigateWithBlock(direction: RouteDirection<*>, optionsBlock: RouteOptions.Builder.() -> Unit) =
        navigateTo(direction, RouteOptions.Builder().apply(optionsBlock).build())

    override fun navigateByDirection(direction: RouteDirection<*>) = navigateTo(direction, RouteOptions.Builder().build())

    override fun navigateToFactory(
        factory: DestinationFactory<out Destination<*>, out Any>,
        optionsBlock: RouteOptions.Builder.() -> Unit
    ) = navigateToFactoryWithOptions(factory, RouteOptions.Builder().apply(optionsBlock).build())

    /**
     * Factory requests carry no argument Bundle and always use this router's targetGraph; the
     * factory itself travels with the request.
     */
    override fun navigateToFactoryWithOptions(factory: DestinationFactory<out Destination<*>, out Any>, options: RouteOptions) =
        navRouteController.navigate(buildSource(), RouteRequest(factory.route(), targetGraph, null, options, factory))
    //endregion
}
