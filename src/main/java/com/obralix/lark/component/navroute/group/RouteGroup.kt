package com.obralix.lark.component.navroute.group

import com.obralix.lark.component.navroute.api.NavHost
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 路由分组 Route hosts that are attached, in the order they attached.
 */
open class RouteGroup {
    private val hosts = CopyOnWriteArrayList<NavHost<*>>()

    fun addHost(host: NavHost<*>) {
        hosts.addIfAbsent(host)
    }

    fun removeHost(host: NavHost<*>) {
        hosts.remove(host)
    }

    fun getHosts(): List<NavHost<*>> = hosts
}
