/*
 * Adds a fragment destination to a navigation graph builder, pairing the given destination's route
 * with this route's fragment class.
 */
package com.obralix.lark.component.navroute.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.Navigator
import com.obralix.lark.component.navroute.api.Destination
import kotlin.reflect.KClass

/**
 * A destination that is a fragment; the host's "fragment" navigator shows it.
 */
interface FragmentRoute<T> : Destination<T> {
    val fragmentClass: KClass<out Fragment>

    override fun addToBuilder(builder: NavGraphBuilder, destination: Destination<*>) {
        // Throws IllegalStateException when no "fragment" navigator was added, which
        // findDestination in NavController catches and logs.
        val navigator = builder.provider.getNavigator<Navigator<FragmentNavDestination>>("fragment")
        builder.destination(FragmentNavDestination.Builder(navigator, destination.route, fragmentClass))
    }
}
