package hostlistener

import com.obralix.lark.component.navroute.api.IRouter
import com.obralix.lark.component.navroute.api.NavHost
import lifecycle.ControlEventHolder

/**
 * A host listener under the names a chain host gives its callbacks.
 */
interface RouteHostListener : ControlEventHolder {
    fun onHostAttached(navRouteHost: NavHost<out IRouter<*, *>>)

    fun onHostDetached(navRouteHost: NavHost<out IRouter<*, *>>)

    override fun onAttach(navRouteHost: NavHost<*>) = onHostAttached(navRouteHost)

    override fun onDetach(navRouteHost: NavHost<*>) = onHostDetached(navRouteHost)
}
