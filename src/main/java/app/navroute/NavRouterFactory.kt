/*
 * Creates NavRouterImpl instances that all share the host's navController and differ only in their
 * source fragment and activity.
 */
package app.navroute

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obralix.lark.component.navroute.api.NavRouteHost
import com.obralix.lark.component.navroute.api.RouteGraph
import com.obralix.lark.component.navroute.api.RouterHolder

class NavRouterFactory(private val navRouteHost: NavRouteHost<NavRouter>) : RouterHolder<NavRouter> {
    /**
     * The activity comes from the fragment, so it is null when the fragment is not attached.
     */
    override fun createRouter(sourceFragment: Fragment, targetGraph: RouteGraph?): NavRouter {
        return NavRouterImpl(navRouteHost.navController, sourceFragment, sourceFragment.activity, targetGraph)
    }

    override fun createRouter(sourceActivity: FragmentActivity, targetGraph: RouteGraph?): NavRouter {
        // There is no source fragment, so route lookup falls straight back to the activity.
        return NavRouterImpl(navRouteHost.navController, null, sourceActivity, targetGraph)
    }

    override fun createRouter(hostActivity: FragmentActivity, sourceFragment: Fragment?, targetGraph: RouteGraph?): NavRouter {
        return NavRouterImpl(navRouteHost.navController, sourceFragment, hostActivity, targetGraph)
    }
}
