/*
 * Declares what a navigation host exposes: its router class and holder, an optional parent host, a
 * RouteController, a route, a Context and a tag, plus the lifecycle delegate from
 * LifecycleDelegateOwner.
 */
package com.obralix.lark.component.navroute.api

import android.content.Context
import com.obralix.lark.component.navroute.RouteController
import kotlin.reflect.KClass
import z17.LifecycleDelegateOwner

interface RouteHost<T : IRouter<*, *>> : LifecycleDelegateOwner {
    val routerClass: KClass<T>
    val parentHost: RouteHost<out IRouter<*, *>>?
    /**
     * 当前 Host 内层级容器对应的路由构造器
     */
    val routerHolder: RouterHolder<T>

    val navController: RouteController
    val route: String
    val context: Context
    /**
     * BaseNavRouteHost returns route here.
     */
    val hostTag: String
}
