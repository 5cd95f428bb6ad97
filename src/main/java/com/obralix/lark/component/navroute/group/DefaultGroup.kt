package com.obralix.lark.component.navroute.group

/**
 * The group of a route that names none: its hosts are found through RouteGroups.
 */
object DefaultGroup : RouteGroup()
