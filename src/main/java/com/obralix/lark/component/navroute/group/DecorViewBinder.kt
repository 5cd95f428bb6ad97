package com.obralix.lark.component.navroute.group

import android.view.View
import com.obralix.lark.component.navroute.api.NavHost
import java.util.WeakHashMap

/**
 * Binds a route host to an activity's window, through its decor view.
 */
object DecorViewBinder {
    private val hosts = WeakHashMap<View, NavHost<*>>()

    fun bind(decorView: View, host: NavHost<*>) {
        hosts[decorView] = host
    }

    /**
     * Unbinds host only, so a newer host bound to the same view stays.
     */
    fun unbind(decorView: View, host: NavHost<*>) {
        hosts.remove(decorView, host)
    }

    fun find(decorView: View): NavHost<*>? = hosts[decorView]
}
