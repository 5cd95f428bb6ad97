package invite

import android.app.Activity
import com.ss.android.vc.meeting.basedialog.BaseDialog
import com.ss.android.vc.meeting.basedialog.MessageDialog
import meetingstate.MeetingStateStore

/**
 * Makes the meeting's invite dialogs: the link that invites others to the meeting.
 */
object InviteDialogs {
    @JvmStatic
    fun create(activity: Activity?, creatingId: String?, listener: InviteDialog.Listener): BaseDialog? {
        val session = MeetingStateStore.currentState?.takeIf { it.meetingId == creatingId } ?: return null
        return MessageDialog(activity ?: return null, listOf(session.meetingStateProvider.sharingController.getInviteLink()))
    }
}
