package registry

import com.obralix.lark.component.navroute.api.Destination
import com.obralix.lark.component.navroute.api.RouteGraph
import repository.GraphRepository
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The graph repositories of the app: a graph's destinations come from the first that holds it.
 */
object NavGraphRegistry {
    private val repositories = CopyOnWriteArrayList<GraphRepository>()

    fun register(repository: GraphRepository) {
        repositories.addIfAbsent(repository)
    }

    fun destinationsOf(graph: RouteGraph): List<Destination<*>> =
        repositories.firstNotNullOfOrNull { it.destinationsOf(graph) }.orEmpty()

    fun nestedGraphsOf(graph: RouteGraph): List<RouteGraph> = repositories.flatMap { it.nestedGraphsOf(graph) }
}
