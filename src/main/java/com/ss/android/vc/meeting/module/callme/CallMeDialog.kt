package com.ss.android.vc.meeting.module.callme

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.ss.android.lark.saxmsa667.R

/**
 * The audio mode choice: internet audio, a call to the user's phone, or no audio; the current mode
 * is checked, and a call in progress is shown on the phone choice.
 */
class CallMeDialog(private val activity: Activity, private val curMode: Int, private val isCalling: Boolean, private val callback: CallMeClickCallback?) {
    fun interface CallMeClickCallback {
        fun onAudioModeClick(mode: Int)
    }

    var dialog: AlertDialog? = null
        private set

    fun show(): AlertDialog {
        val items = arrayOf(activity.getString(R.string.vc_callme_internet),
            activity.getString(if (isCalling) R.string.vc_callme_calling else R.string.vc_callme_phone), activity.getString(R.string.vc_callme_none))
        return AlertDialog.Builder(activity).setTitle(R.string.vc_callme_title)
            .setSingleChoiceItems(items, curMode - 1) { d, which -> d.dismiss(); callback?.onAudioModeClick(which + 1) }
            .show().also { dialog = it }
    }
}
