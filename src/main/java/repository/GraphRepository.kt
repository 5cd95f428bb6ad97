package repository

import com.obralix.lark.component.navroute.api.Destination
import com.obralix.lark.component.navroute.api.RouteGraph
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * The app's route graphs and what each holds; the destinations of a graph are loaded once and
 * kept.
 */
abstract class GraphRepository {
    private val loaded = ConcurrentHashMap<RouteGraph, List<Destination<*>>>()

    abstract val graphs: List<RouteGraph>

    protected abstract fun loadDestinations(graph: RouteGraph): List<Destination<*>>

    open fun nestedGraphsOf(graph: RouteGraph): List<RouteGraph> = emptyList()

    /**
     * Null for a graph this repository does not hold.
     */
    fun destinationsOf(graph: RouteGraph): List<Destination<*>>? =
        if (graph in graphs) loaded.getOrPut(graph) { loadDestinations(graph) } else null

    /**
     * Loads every graph that skip leaves out, on executor, or at once without one.
     */
    fun preload(executor: Executor?, skip: (RouteGraph) -> Boolean) {
        val work = Runnable { graphs.filterNot(skip).forEach { destinationsOf(it) } }
        executor?.execute(work) ?: work.run()
    }
}
