package navgraph

import com.obralix.lark.component.navroute.api.RouteGraph
import graph.EmptyGraph

object NavGraphConfig {
    /**
     * The graph of a router that has no screen of its own.
     */
    @JvmField
    val DEFAULT: RouteGraph = EmptyGraph
}
