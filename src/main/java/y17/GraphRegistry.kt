package y17

/**
 * The name route graphs give the graph registry.
 */
typealias GraphRegistry = registry.NavGraphRegistry
