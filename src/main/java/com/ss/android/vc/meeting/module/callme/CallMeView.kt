package com.ss.android.vc.meeting.module.callme

import android.app.Activity
import com.ss.android.vc.entity.CallMeInfo

/**
 * Call Me's view: the audio mode dialog, closed once the phone call is over.
 */
class CallMeView {
    var dialog: CallMeDialog? = null
        private set

    fun showAudioModeDialog(activity: Activity, curMode: Int, isCalling: Boolean, listener: CallMeDialog.CallMeClickCallback?) {
        dialog?.dialog?.dismiss()
        dialog = CallMeDialog(activity, curMode, isCalling, listener).also { it.show() }
    }

    fun updateCallMeInfo(callMeInfo: CallMeInfo) {
        if (callMeInfo.status == CallMeInfo.ParticipantStatus.IDLE) dialog?.dialog?.dismiss()
    }
}
