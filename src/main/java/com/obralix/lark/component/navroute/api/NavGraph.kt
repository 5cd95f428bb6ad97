package com.obralix.lark.component.navroute.api

/**
 * The name the chain hosts give a route graph.
 */
typealias NavGraph = RouteGraph
