package routing

/**
 * Where going back goes: to route (the source's own when null), and whether route goes too.
 */
data class RouteMeta(val route: String?, val inclusive: Boolean)
