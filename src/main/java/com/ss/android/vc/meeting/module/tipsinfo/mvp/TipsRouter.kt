/*
 * Answers the tips presenter's questions about other meeting UI by reaching into the root control
 * and the root view control. It reports whether full-screen video, participant info and the main
 * panel are showing. It also drives the AI page, the float window and the participant entry. When
 * a lookup finds nothing, queries return false and actions do nothing.
 */
package com.ss.android.vc.meeting.module.tipsinfo.mvp

import android.app.Activity
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import participantinfo.ParticipantInfoControl
import participants.ParticipantManagerControl

class TipsRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) :
    BaseRouter(rootControl, rootViewControl) {

    fun isSubPanelShowing(): Boolean {
        return rootControl.fullScreenVideoControl?.isShowing() ?: false
    }

    fun isSecondaryPanelShowing(): Boolean {
        // The found control is cast to a nullable type, so when no ParticipantInfoControl is
        // registered the answer is false.
        return (rootViewControl.findControl(ParticipantInfoControl::class.java) as ParticipantInfoControl?)?.isShowing() ?: false
    }

    fun isDisplayed(): Boolean {
        return rootControl.panelControl?.isShow() ?: false
    }

    fun clearAiInput() {
        rootControl?.myAIControl?.openMyAIPage("");
    }

    /**
     * Without an activity nothing is shown, since the float window needs one to attach to.
     */
    fun showFloatWindow(activity: Activity?, delay: Int) {
        activity?.let {
            rootControl?.floatWindowControl?.show(it, delay)
        }
    }

    fun hideEntryPanel() {
        (rootViewControl.findControl(ParticipantManagerControl::class.java, true) as ParticipantManagerControl?)?.setEntryVisible(false)
    }
}
