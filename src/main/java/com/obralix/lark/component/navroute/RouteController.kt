package com.obralix.lark.component.navroute

/**
 * The name a route host gives its controller.
 */
typealias RouteController = NavController
