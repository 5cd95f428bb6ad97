package app.navroute

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obralix.lark.component.navroute.NavRouteController
import com.obralix.lark.component.navroute.api.RouteGraph
import com.obralix.lark.component.navroute.fragment.getDestinationViewModel
import com.obralix.lark.component.navroute.fragment.getHostDestinationViewModel
import routing.RouteMeta
import routing.RouteSource

class NavRouterImpl(
    private val navRouteController: NavRouteController,
    private val sourceFragment: Fragment?,
    private val hostActivity: FragmentActivity?,
    private val targetGraph: RouteGraph?
) : NavRouter {

    private fun buildSource(): RouteSource {
        // Built fresh on each call, so the route reflects the fragment hierarchy at that moment.
        return RouteSource(resolveRoute(), null, sourceFragment, hostActivity, navRouteController)
    }

    /**
     * Fragment 需从自身或父 Fragment 开始查找合适的路由
     * 如果未找到，就只能用 Activity 的路由
     */
    private fun resolveRoute(): String? {
        var fragment = sourceFragment
        var route = fragment?.getDestinationViewModel()?.getRoute()
        // Climbs from the source fragment through its parents until one has a non-empty route.
        while (route.isNullOrEmpty() && fragment != null) {
            fragment = fragment.parentFragment
            route = fragment?.getDestinationViewModel()?.getRoute()
        }
        // After the loop the route is either non-empty or null, so an empty route never hides the
        // activity's route.
        return route ?: hostActivity?.getHostDestinationViewModel()?.getRoute()
    }

    //region IRouter implementation
    override fun goBack(route: String): Boolean {
        return navRouteController.navigateBack(buildSource(), RouteMeta(route, true))
    }
}
