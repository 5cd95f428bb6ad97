package com.obralix.lark.component.navroute.api

import android.content.Context
import com.obralix.lark.component.navroute.RouteController
import kotlin.reflect.KClass
import z17.LifecycleDelegateOwner

interface RouteHost<T : IRouter<*, *>> : LifecycleDelegateOwner {
    fun getRouterClass(): KClass<T>
    /**
     * Nullable. Callers must handle a host that has no parent.
     */
    fun getParentHost(): RouteHost<out IRouter<*, *>>?
    /**
     * 当前 Host 内层级容器对应的路由构造器
     */
    fun getRouterHolder(): RouterHolder<T>

    fun getNavController(): RouteController
    fun getRoute(): String
    fun getContext(): Context
    /**
     * BaseNavRouteHost returns getRoute() here.
     */
    fun getHostTag(): String
}
