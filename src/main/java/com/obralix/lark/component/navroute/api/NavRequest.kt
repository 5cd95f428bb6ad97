package com.obralix.lark.component.navroute.api

import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * Converts a router's options of type T to what AndroidX Navigation takes, and back.
 */
interface NavRequest<T : RouteOptions> {
    fun toCombined(options: T?): Combined?

    fun toRouteOptions(optionsCombine: Combined?): T?

    /**
     * Arguments, navigation options and extras of one navigation.
     */
    class Combined(val bundle: Bundle?, val navOptions: NavOptions?, val extras: Navigator.Extras?)
}

/**
 * The converter a controller hands to its dispatcher.
 */
typealias OptionsConverter<T> = NavRequest<T>

/**
 * The options a dispatcher converts.
 */
typealias NavRouteOptions = RouteOptions
