package com.obralix.lark.component.navroute.group

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obralix.lark.component.navroute.activity.AppNavRouteHost
import com.obralix.lark.component.navroute.api.IRouter
import com.obralix.lark.component.navroute.api.NavHost

/**
 * Finds the host that a fragment's or an activity's own host sits in.
 */
object RouteGroups {
    /**
     * The host of the nearest fragment that contains fragment, else the host bound to its
     * window, else the app's host.
     */
    fun getGroup(fragment: Fragment): NavHost<out IRouter<*, *>> =
        fragment.parentFragment?.let(GroupBinder::find)
            ?: fragment.activity?.window?.decorView?.let(DecorViewBinder::find)
            ?: AppNavRouteHost.requireInstance()

    /**
     * An activity's hosts sit in the app's host.
     */
    fun getGroup(activity: FragmentActivity): NavHost<out IRouter<*, *>> = AppNavRouteHost.requireInstance()
}
