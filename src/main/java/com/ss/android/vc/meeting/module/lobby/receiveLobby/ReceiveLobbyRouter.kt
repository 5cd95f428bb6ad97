/*
 * Routes lobby requests to the root control: it forwards the lobby-required check to the root's
 * receive-lobby presenter and opens the floating window through the root's controller with a zero
 * first argument and the normal launch type.
 */
package com.ss.android.vc.meeting.module.lobby.receiveLobby

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.floatingwindow.FloatWindowLaunchType
import com.ss.android.vc.meeting.module.mvp.BaseRouter

class ReceiveLobbyRouter : BaseRouter {

    constructor(rootControl: RootControl, rootViewControl: VCRootViewControl) : super(rootControl, rootViewControl)

    fun isReceiveLobbyRequired(): Boolean {
        return rootControl.receiveLobbyPresenter.isReceiveLobbyRequired()
    }

    fun openFloatingWindow() {
        rootControl.floatingWindowController.openFloatingWindow(0L, FloatWindowLaunchType.NORMAL)
    }
}
