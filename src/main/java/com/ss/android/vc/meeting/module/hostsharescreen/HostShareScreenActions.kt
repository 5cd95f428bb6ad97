package com.ss.android.vc.meeting.module.hostsharescreen

import com.ss.android.vc.meeting.module.bottombar.BottomBarControl

/**
 * Where the self's screen share leads: the share box, the share controls, the bottom bar, and the
 * end or exit of the share.
 */
interface HostShareScreenActions {
    fun routeToShareBox()

    fun routeToShareControl()

    fun routeToBottomBar()

    fun getBottomBarControl(): BottomBarControl?

    fun routeDestroy()

    fun routeStop()
}
