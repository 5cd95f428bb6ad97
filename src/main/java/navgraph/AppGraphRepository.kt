package navgraph

import com.obralix.lark.component.navroute.activity.ActivityDestination
import com.obralix.lark.component.navroute.activity.PlaceHolderRouteActivity
import com.obralix.lark.component.navroute.api.Destination
import com.obralix.lark.component.navroute.api.RouteGraph
import com.ss.android.lark.main.app.MainActivity
import graph.EmptyGraph
import repository.GraphRepository

/**
 * The app's graphs and their screens: each graph starts at the placeholder, and the app's graph
 * holds the main screen.
 */
object AppGraphRepository : GraphRepository() {
    override val graphs: List<RouteGraph> = listOf(AppNavGraph, EmptyGraph)

    override fun loadDestinations(graph: RouteGraph): List<Destination<*>> {
        val placeHolder = ActivityDestination(EmptyGraph.start, PlaceHolderRouteActivity::class)
        return if (graph == AppNavGraph) listOf(placeHolder, ActivityDestination(MAIN, MainActivity::class)) else listOf(placeHolder)
    }

    const val MAIN = "main"
}
