package com.ss.android.vc.meeting.module.countdown

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import statuspanel.StatusPanelPopupView

class CountdownDialogControl(rootControl: RootControl, rootViewControl: VCRootViewControl) :
    BaseRouter(rootControl, rootViewControl) {

    /**
     * Only hides the status panel popup, if that view control is registered. Nothing is shown
     * here.
     */
    override fun showCountdownPicker() {
        val statusPanelPopupView = rootViewControl.findViewControl(StatusPanelPopupView::class.java)
        statusPanelPopupView?.hidePopup()
    }
}
