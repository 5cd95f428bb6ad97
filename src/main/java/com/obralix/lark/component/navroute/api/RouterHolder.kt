package com.obralix.lark.component.navroute.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Creates the routers of one host, for a source fragment, a source activity or a fragment inside a
 * host activity. Null when the host cannot serve that source.
 */
interface RouterHolder<T : IRouter<*, *>> {
    fun createRouter(sourceFragment: Fragment, targetGraph: RouteGraph?): T?

    fun createRouter(sourceActivity: FragmentActivity, targetGraph: RouteGraph?): T?

    fun createRouter(hostActivity: FragmentActivity, sourceFragment: Fragment?, targetGraph: RouteGraph?): T?
}
