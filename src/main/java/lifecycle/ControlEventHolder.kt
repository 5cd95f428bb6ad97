package lifecycle

import com.obralix.lark.component.navroute.api.NavHost

/**
 * Hears route hosts attach and detach.
 */
interface ControlEventHolder {
    fun onAttach(navRouteHost: NavHost<*>)

    fun onDetach(navRouteHost: NavHost<*>)
}
