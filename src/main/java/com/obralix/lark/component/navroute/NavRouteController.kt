package com.obralix.lark.component.navroute

import android.content.Context
import androidx.navigation.NavHostController
import com.obralix.lark.component.navroute.api.Destination
import com.obralix.lark.component.navroute.api.OptionsConverter
import interceptor.NavInterceptor

/**
 * The app host's controller: its graph holds the destinations that its filter calls activities.
 */
class NavRouteController(
    context: Context,
    route: String,
    navController: NavHostController,
    converter: OptionsConverter<*>,
    interceptors: List<NavInterceptor>
) : NavController(context, route, navController, converter, interceptors) {

    fun interface DestinationFilter {
        fun isActivityDestination(destination: Destination<*>): Boolean
    }
}
