package com.obralix.lark.component.navroute.api

/**
 * The name the app's router factory gives the host it creates routers for.
 */
typealias NavRouteHost<T> = RouteHost<T>
