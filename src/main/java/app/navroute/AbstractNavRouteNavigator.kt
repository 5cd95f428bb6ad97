/*
 * Base for navigators that use RouteOptions, with NavRouteOptionsConverter as their shared options
 * converter.
 */
package app.navroute

import androidx.navigation.NavDestination
import com.obralix.lark.component.navroute.api.DestinationNavigator
import com.obralix.lark.component.navroute.api.NavRequest
import com.obralix.lark.component.navroute.api.RouteOptions

abstract class AbstractNavRouteNavigator<D : NavDestination> :
    DestinationNavigator<D, RouteOptions>() {
    override fun createOptionsBuilder(): NavRequest<RouteOptions> {
        return NavRouteOptionsConverter
    }
}
