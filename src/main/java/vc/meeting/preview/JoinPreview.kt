/*
 * Shows a dialog with a number field, a hidden error line and a Join button. Join asks
 * MeetingServer to join the meeting with the trimmed number. A reply with no meeting shows its
 * error text below the field. A reply with a meeting closes the dialog and passes a
 * JoinMeetingEntity, lobby flag included, to the caller's callback. The error line hides again
 * when the dialog resumes.
 */
package vc.meeting.preview

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import callback.MeetingError
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.response.JoinMeetingEntity
import com.ss.android.vc.meeting.basedialog.MeetingBaseDialog
import vcserver.MeetingServer

/**
 * The preview of joining a meeting by its number: the meeting server joins the user to the meeting
 * of that number (or its lobby), and the answer is handed on; a number that it holds no meeting of
 * shows the failure's message.
 */
class JoinPreview(activity: Activity, private val userId: String, private val userName: String, private val onJoined: (JoinMeetingEntity) -> Unit) :
    MeetingBaseDialog(activity), JoinPreviewView {
    private var number: EditText? = null
    private var failure: TextView? = null

    override fun createContentView(): View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(32, 32, 32, 32)
        addView(TextView(activity).apply { setText(R.string.vc_meeting_join) })
        number = EditText(activity).apply {
            id = R.id.vc_join_preview_number
            setHint(R.string.vc_join_preview_number)
        }.also { addView(it) }
        failure = TextView(activity).apply {
            id = R.id.vc_join_preview_error
            visibility = View.GONE
        }.also { addView(it) }
        addView(Button(activity).apply {
            id = R.id.vc_preview_join
            setText(R.string.vc_preview_join)
            setOnClickListener { join() }
        })
    }

    private fun join() {
        // The call returns its answer directly, on the click's thread; an empty field is sent as
        // an empty string.
        val answer = MeetingServer.joinMeeting(getMeetingNumber(), userId, userName)
        val meeting = answer.meeting
        // A missing meeting is the only sign of failure; the answer's error code and message are
        // carried into MeetingError.
        if (meeting == null) onJoinMeetingFailed(MeetingError(answer.errorCode, answer.errorMessage))
        else onJoinMeetingSucceeded(JoinMeetingEntity(meeting.meetingId, meeting.meetingNumber, meeting.topic, meeting.hostId, answer.inLobby))
    }

    override fun getMeetingNumber(): String = number?.text?.toString()?.trim().orEmpty()

    override fun onJoinMeetingSucceeded(joinMeetingEntity: JoinMeetingEntity) {
        dismiss()
        onJoined(joinMeetingEntity)
    }

    override fun onJoinMeetingFailed(error: MeetingError) {
        failure?.text = error.getErrorMessage()
        failure?.visibility = View.VISIBLE
    }

    /**
     * Hides an error left from an earlier attempt when the dialog resumes.
     */
    override fun onPostResume() {
        failure?.visibility = View.GONE
    }
}
