/*
 * Builds a message dialog stating the current audio route, phone or internet.
 */
package calldialog

import android.app.Activity
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.basedialog.BaseDialog
import com.ss.android.vc.meeting.basedialog.MessageDialog
import com.ss.android.vc.meeting.module.audio.AudioRouteViewControl
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2

/**
 * Makes the meeting's call dialogs: how the self participant hears the meeting now.
 */
object CallDialogs {
    @JvmStatic
    fun create(activity: Activity?, callback: AudioRouteViewControl.AudioRouteCallback, presenter: BottomBarView2.BottomBarFullView?): BaseDialog? {
        // Without an activity there is no dialog.
        activity ?: return null
        // Phone is shown only when the presenter, its call-me holder and a connected state all
        // exist; anything missing means internet.
        val connected = presenter?.getCallMeStateHolder()?.isCallMeConnected() == true
        return MessageDialog(activity, listOf(activity.getString(if (connected) R.string.vc_audio_phone else R.string.vc_audio_internet)))
    }
}
