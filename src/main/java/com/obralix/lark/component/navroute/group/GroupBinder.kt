package com.obralix.lark.component.navroute.group

import androidx.fragment.app.Fragment
import com.obralix.lark.component.navroute.api.NavHost
import java.util.WeakHashMap

/**
 * Binds a route host to the fragment that contains its destinations.
 */
object GroupBinder {
    private val hosts = WeakHashMap<Fragment, NavHost<*>>()

    fun bind(fragment: Fragment, host: NavHost<*>) {
        hosts[fragment] = host
    }

    /**
     * The host bound to fragment or to the nearest fragment that contains it.
     */
    fun find(fragment: Fragment): NavHost<*>? =
        generateSequence(fragment) { it.parentFragment }.firstNotNullOfOrNull { hosts[it] }
}
