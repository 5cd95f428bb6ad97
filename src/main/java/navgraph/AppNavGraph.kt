package navgraph

import com.obralix.lark.component.navroute.api.RouteGraph
import graph.EmptyGraph

/**
 * The app's graph: the screens that AppGraphRepository lists for it, starting at the placeholder.
 */
object AppNavGraph : RouteGraph {
    override val route: String = "app_graph"
    override val start: String = EmptyGraph.start
}
