/*
 * Describes a navigation graph by its route and start route, and reads its destinations and nested
 * graphs from GraphRegistry each time they are accessed. addNestedGraph recursively turns such a
 * graph into an androidx NavGraphBuilder child of a parent builder.
 */
package com.obralix.lark.component.navroute.api

import androidx.navigation.NavGraphBuilder
import y17.GraphRegistry

/**
 * 导航图 Destinations and nested graphs of a route.
 */
interface RouteGraph {
    /**
     * 本图表的路由 Route of this graph.
     */
    val route: String

    /**
     * 本图表开始页面的路由 Route of the start destination.
     */
    val start: String

    /**
     * 本图表所有目的地Destinations in this graph.
     */
    val destinations: List<Destination<*>>
        get() = GraphRegistry.destinationsOf(this)

    /**
     * 子导航图 Graphs nested in this graph.
     */
    val nestedGraphs: List<RouteGraph>
        get() = GraphRegistry.nestedGraphsOf(this)

    /**
     * 本图表的开始页面
     */
    val startDestination: Destination<*>
        get() = destinations.firstOrNull { it.route == start }
            ?: throw IllegalStateException("start route not found: $start, graph:$this")

    /**
     * Linear search that returns the first destination whose route equals the argument. Nested
     * graphs are not searched, so contains is false for their routes.
     */
    fun findDestination(route: String): Destination<*>? {
        return destinations.find { route == it.route }
    }

    fun contains(route: String): Boolean {
        return findDestination(route) != null
    }

    /**
     * Reading startDestination throws IllegalStateException when no destination matches start, and
     * this happens before anything is added to parent.
     */
    fun addNestedGraph(parent: NavGraphBuilder, graph: RouteGraph) {
        val builder =
            NavGraphBuilder(
                parent.provider,
                graph.startDestination.route,
                graph.route
            )
                .apply {
                    // Destinations are added first, then each nested graph recurses with this
                    // builder as its parent, before the finished graph is attached.
                    graph.destinations.forEach {
                        it.addToBuilder(this, it)
                    }
                    graph.nestedGraphs.forEach {
                        addNestedGraph(this, it)
                    }
                }
        parent.destination(builder)
    }
}
