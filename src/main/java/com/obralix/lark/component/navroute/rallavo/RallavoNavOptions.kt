package com.obralix.lark.component.navroute.rallavo

import com.obralix.lark.component.navroute.api.RouteOptions

/**
 * Route options of a chain router: also how the destination shows, pushed into its chain or in
 * the activity's float chain.
 */
class RallavoNavOptions(val displayMode: DisplayMode, options: RouteOptions) : RouteOptions(
    options.singleTop, options.popUpToRoute, options.popUpToInclusive, options.restoreState, options.targetExtras, options.animations
) {
    enum class DisplayMode(val isFloat: Boolean) {
        PUSH(false),
        FLOAT(true)
    }

    class Builder : RouteOptions.Builder() {
        private var displayMode = DisplayMode.PUSH

        fun setDisplayMode(displayMode: DisplayMode) = apply { this.displayMode = displayMode }

        override fun build(): RallavoNavOptions = RallavoNavOptions(displayMode, super.build())
    }
}
