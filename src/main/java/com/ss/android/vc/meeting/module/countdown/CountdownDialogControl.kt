/*
 * Routes countdown UI requests to the meeting's status panel. Opening the picker hides any status
 * panel popup, and showOnStatusPanel either pushes a positive duration into the panel view or
 * refreshes the panel control.
 */
package com.ss.android.vc.meeting.module.countdown

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import statuspanel.StatusPanelPopupView
import statuspanel.StatusPanelView
import statuspanel.CalcScrollPosConf as StatusPanelControl

class CountdownDialogControl(rootControl: RootControl, rootViewControl: VCRootViewControl) :
    BaseRouter(rootControl, rootViewControl) {

    override fun showCountdownPicker() {
        val statusPanelPopupView = rootViewControl.findViewControl(StatusPanelPopupView::class.java)
        statusPanelPopupView?.hidePopup()
    }

    /** The status panel's strip shows the countdown's time left while it runs, and its items after. */
    fun showOnStatusPanel(duration: Long) {
        // Zero or negative durations take the refresh branch, and the safe cast skips the refresh
        // when the control is not a StatusPanelControl.
        if (duration > 0) rootViewControl.findViewControl(StatusPanelView::class.java)?.updateCountDown(duration)
        else (rootControl.statusPanelControl as? StatusPanelControl)?.refresh()
    }
}
