package graph

import com.obralix.lark.component.navroute.api.RouteGraph

/**
 * A graph with no screen: it starts at the placeholder activity, which starts nothing.
 */
object EmptyGraph : RouteGraph {
    override val route: String = "empty_graph"
    override val start: String = "place_holder_activity"
}
