package com.obralix.lark.component.navroute.api

import android.os.Bundle
import com.obralix.lark.component.navroute.args.NavArgsRegistry

/**
 * 方向 Where a navigation goes: the route, its arguments of type T and the graph that holds it.
 */
open class RouteDirection<T>(
    val route: String,
    val args: T? = null,
    val graph: RouteGraph? = null
) {
    /**
     * The arguments as the destination reads them, converted by the registered argument types.
     */
    fun toBundle(): Bundle? = NavArgsRegistry.toBundle(args)
}
