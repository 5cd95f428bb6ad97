/*
 * Converts RouteOptions to and from the Combined form that holds NavOptions, an argument Bundle
 * and target extras.
 */
package app.navroute

import android.os.Bundle
import androidx.navigation.NavOptions
import com.obralix.lark.component.navroute.api.DestinationNavigator
import com.obralix.lark.component.navroute.api.NavRequest
import com.obralix.lark.component.navroute.api.RouteOptions

object NavRouteOptionsConverter : NavRequest<RouteOptions> {
    /**
     * A null input gives null. Any missing animation becomes -1 in NavOptions. The Bundle is
     * always new and empty.
     */
    override fun toCombined(options: RouteOptions?): NavRequest.Combined? {
        if (options == null) {
            return null
        }
        val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(options.singleTop)
            .setRestoreState(options.restoreState)
            .setPopUpTo(options.popUpToId, options.popUpToInclusive)
            .setEnterAnim(options.animations?.enter ?: -1)
            .setExitAnim(options.animations?.exit ?: -1)
            .setPopEnterAnim(options.animations?.popEnter ?: -1)
            .setPopExitAnim(options.animations?.popExit ?: -1)
            .build()

        return NavRequest.Combined(Bundle(), navOptions, options.targetExtras)
    }

    /**
     * The pop-up target is read back as a route, not as the id used by toCombined. Extras that are
     * not TargetExtras become null. Missing flags read as false and missing animations as -1.
     */
    override fun toRouteOptions(optionsCombine: NavRequest.Combined?): RouteOptions? {
        return optionsCombine?.run {
            RouteOptions.Builder()
                .setSingleTop(navOptions?.shouldLaunchSingleTop() ?: false)
                .setRoute(navOptions?.popUpToRoute, navOptions?.isPopUpToInclusive() ?: false)
                .setRestoreState(navOptions?.shouldRestoreState() ?: false)
                .setTargetExtras(extras as? DestinationNavigator.TargetExtras)
                .setAnimations(
                    RouteOptions.Animations(
                        navOptions?.enterAnim ?: -1,
                        navOptions?.exitAnim ?: -1,
                        navOptions?.popEnterAnim ?: -1,
                        navOptions?.popExitAnim ?: -1
                    )
                )
                .build()
        }
    }
}
