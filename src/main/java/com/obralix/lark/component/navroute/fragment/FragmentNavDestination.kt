/*
 * Defines a navigation destination that carries the Fragment class to show, with a DSL builder
 * that sets that class after the base build. equals and hashCode add the fragment class to the
 * base destination checks, so destinations that differ only in that class are unequal.
 */
package com.obralix.lark.component.navroute.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import androidx.navigation.NavDestinationBuilder
import androidx.navigation.NavDestinationDsl
import androidx.navigation.Navigator
import kotlin.reflect.KClass

class FragmentNavDestination(fragmentNavigator: Navigator<out FragmentNavDestination>) :
    NavDestination(fragmentNavigator) {

    /**
     * Assigned only by Builder.build; calling hashCode, equals or toString on an instance before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentClass: KClass<out Fragment>

    private var fragment: Fragment? = null

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + fragmentClass.hashCode()
        return result
    }

    override fun toString(): String {
        return super.toString() + " class=" + fragmentClass
    }

    fun getFragment(): Fragment? {
        return fragment
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is FragmentNavDestination) {
            return false
        }
        return super.equals(other) && fragmentClass == other.fragmentClass
    }

    @NavDestinationDsl
    class Builder internal constructor(
        navigator: Navigator<out FragmentNavDestination>,
        route: String,
        private val fragmentClass: KClass<out Fragment>
    ) : NavDestinationBuilder<FragmentNavDestination>(navigator, route) {

        override fun build(): FragmentNavDestination {
            return super.build().also {
                it.fragmentClass = fragmentClass
            }
        }
    }
}
