package com.ss.vc.core.mvvm

import com.ss.vc.base.platform.expect.breakpoint.VCWindowMode
import com.ss.vc.ez_mvvm.IUIState

/**
 * A meeting screen's UI state, with the state of the window it shows in, which its sub-states
 * share.
 */
abstract class VCBaseUIState : IUIState() {
    val windowState = VCWindowState()
}

/**
 * The size class of the window the meeting shows in.
 */
class VCWindowState {
    var windowMode = VCWindowMode.MOBILE_S
}
