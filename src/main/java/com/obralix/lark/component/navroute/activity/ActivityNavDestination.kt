/*
 * A navigation destination that records which Activity class to launch. The nested builder builds
 * the base destination and then sets that class on it, so the lateinit field is filled before any
 * navigator reads it.
 */
package com.obralix.lark.component.navroute.activity

import android.app.Activity
import androidx.navigation.NavDestination
import androidx.navigation.NavDestinationBuilder
import androidx.navigation.Navigator
import kotlin.reflect.KClass

class ActivityNavDestination(navigator: Navigator<out ActivityNavDestination>) :
    NavDestination(navigator) {

    /**
     * Reading this before applyActivityClass has run throws UninitializedPropertyAccessException.
     */
    lateinit var activityClass: KClass<out Activity>

    fun applyActivityClass(clazz: KClass<out Activity>) {
        this.activityClass = clazz
    }

    class ActivityNavDestinationBuilder(
        navigator: Navigator<out ActivityNavDestination>,
        route: String,
        private val activityClass: KClass<out Activity>,
    ) : NavDestinationBuilder<ActivityNavDestination>(navigator, route) {

        override fun build(): ActivityNavDestination {
            return super.build().also {
                it.applyActivityClass(activityClass)
            }
        }

    }
}
