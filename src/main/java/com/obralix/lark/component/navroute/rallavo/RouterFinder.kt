package com.obralix.lark.component.navroute.rallavo

import androidx.fragment.app.Fragment
import com.obralix.lark.component.navroute.group.DecorViewBinder
import com.obralix.lark.component.navroute.group.GroupBinder

/**
 * Finds the chain router of a fragment: that of the host bound to the chain it sits in, else to
 * its activity's window; null outside both.
 */
object RouterFinder {
    @JvmStatic
    fun findRouter(fragment: Fragment): RallavoRouter? {
        val host = GroupBinder.find(fragment) ?: fragment.activity?.window?.decorView?.let(DecorViewBinder::find) ?: return null
        return host.routerHolder.createRouter(fragment, null) as? RallavoRouter
    }
}
