package com.obralix.lark.component.navroute.rallavo

import app.navroute.NavRouteOptionsConverter
import com.obralix.lark.component.navroute.api.NavRequest
import com.obralix.lark.component.navroute.api.RouteOptions

/**
 * What a chain router lets its requests carry to the navigation: DEFAULT lets every option
 * through, the display mode among the arguments, and makes chain options of them again.
 */
enum class RallavoPermission : NavRequest<RallavoNavOptions> {
    DEFAULT;

    override fun toCombined(options: RallavoNavOptions?): NavRequest.Combined? =
        NavRouteOptionsConverter.toCombined(options)?.also { it.bundle?.putString(KEY_DISPLAY_MODE, options?.displayMode?.name) }

    override fun toRouteOptions(optionsCombine: NavRequest.Combined?): RallavoNavOptions? {
        val options: RouteOptions = NavRouteOptionsConverter.toRouteOptions(optionsCombine) ?: return null
        val mode = optionsCombine?.bundle?.getString(KEY_DISPLAY_MODE)?.let(RallavoNavOptions.DisplayMode::valueOf)
        return RallavoNavOptions(mode ?: RallavoNavOptions.DisplayMode.PUSH, options)
    }

    private companion object {
        const val KEY_DISPLAY_MODE = "rallavo_display_mode"
    }
}
