package com.obralix.lark.component.navroute.api

/**
 * The name the router core and the chain hosts give a route host.
 */
typealias NavHost<T> = RouteHost<T>
