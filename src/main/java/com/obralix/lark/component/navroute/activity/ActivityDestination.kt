/*
 * Adds an activity destination to a navigation graph builder through the navigator registered
 * under "activity".
 */
package com.obralix.lark.component.navroute.activity

import android.app.Activity
import androidx.navigation.NavGraphBuilder
import androidx.navigation.Navigator
import com.obralix.lark.component.navroute.api.Destination
import kotlin.reflect.KClass

/**
 * 页面目的地 A destination that is an activity; the host's "activity" navigator starts it.
 */
open class ActivityDestination(private val route: String, val activityClass: KClass<out Activity>) : Destination<Unit> {
    override fun getRoute(): String = route

    override fun addToBuilder(builder: NavGraphBuilder, destination: Destination<*>) {
        val navigator = builder.provider.getNavigator<Navigator<ActivityNavDestination>>("activity")
        // The route is read from the destination passed in rather than this object's own route;
        // only the activity class comes from this object.
        builder.destination(ActivityNavDestination.ActivityNavDestinationBuilder(navigator, destination.route, activityClass))
    }
}
