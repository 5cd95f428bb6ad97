package com.obralix.lark.component.navroute.api

import androidx.navigation.NavDestination

/**
 * 跳转配置 How a destination is reached: single top, the route to pop up to, restored state, the
 * extras for the target and the animations.
 */
open class RouteOptions(
    val singleTop: Boolean,
    val popUpToRoute: String?,
    val popUpToInclusive: Boolean,
    val restoreState: Boolean,
    val targetExtras: DestinationNavigator.TargetExtras?,
    val animations: Animations?
) {
    /**
     * The navigation id of popUpToRoute, -1 when there is none.
     */
    val popUpToId: Int
        get() = popUpToRoute?.let { NavDestination.createRoute(it).hashCode() } ?: -1

    /**
     * Animation resources; -1 means none.
     */
    class Animations(val enter: Int, val exit: Int, val popEnter: Int, val popExit: Int)

    open class Builder {
        private var singleTop = false
        private var popUpToRoute: String? = null
        private var popUpToInclusive = false
        private var restoreState = false
        private var targetExtras: DestinationNavigator.TargetExtras? = null
        private var animations: Animations? = null

        fun setSingleTop(singleTop: Boolean) = apply { this.singleTop = singleTop }

        fun setRoute(popUpToRoute: String?, inclusive: Boolean) = apply {
            this.popUpToRoute = popUpToRoute
            this.popUpToInclusive = inclusive
        }

        fun setRestoreState(restoreState: Boolean) = apply { this.restoreState = restoreState }

        fun setTargetExtras(targetExtras: DestinationNavigator.TargetExtras?) = apply { this.targetExtras = targetExtras }

        fun setAnimations(animations: Animations?) = apply { this.animations = animations }

        open fun build(): RouteOptions =
            RouteOptions(singleTop, popUpToRoute, popUpToInclusive, restoreState, targetExtras, animations)
    }
}
