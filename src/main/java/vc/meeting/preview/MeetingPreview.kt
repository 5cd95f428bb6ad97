/*
 * Shows the new-meeting dialog: a topic field prefilled with the default topic, the user's name,
 * an other-settings button and Join. Join creates the meeting on MeetingServer under the trimmed
 * topic, or the default topic when that is blank. It builds a JoinMeetingEntity that is never in
 * the lobby, keeps it for getMeetingId and reports it through the HandsUpCallback. That callback
 * dismisses the dialog and hands the entity on.
 */
package vc.meeting.preview

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import callback.HandsUpCallback
import callback.MeetingError
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.response.JoinMeetingEntity
import com.ss.android.vc.meeting.basedialog.MeetingBaseDialog
import vcserver.MeetingServer

/**
 * The preview of a new meeting: its topic, the user's name and the other settings; joining creates
 * the meeting on the meeting server, with the user as its host, and hands the answer on.
 */
class MeetingPreview(activity: Activity, private val userId: String, private val userName: String, private val onJoined: (JoinMeetingEntity) -> Unit) :
    MeetingBaseDialog(activity), MeetingPreviewView, GalleryPresenter {
    private var topic: EditText? = null
    private var name: TextView? = null
    private var entity: JoinMeetingEntity? = null

    override fun createContentView(): View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(32, 32, 32, 32)
        addView(TextView(activity).apply { setText(R.string.vc_meeting_new) })
        topic = EditText(activity).apply {
            id = R.id.vc_preview_topic
            setText(R.string.vc_meeting_default_topic)
        }.also { addView(it) }
        name = TextView(activity).apply { id = R.id.vc_preview_name }.also { addView(it) }
        // Must come after the name view is created, since setName writes into it and does nothing
        // while it is null.
        setName(userName)
        addView(Button(activity).apply {
            id = R.id.vc_preview_other_settings
            setText(R.string.vc_other_settings_title)
            // The preview itself is passed as the dialog's GalleryPresenter dependency.
            setOnClickListener { OtherSettingDialogFactory.createDialog(activity, this@MeetingPreview).show(System.currentTimeMillis()) }
        })
        addView(Button(activity).apply {
            id = R.id.vc_preview_join
            setText(R.string.vc_preview_join)
            setOnClickListener {
                joinMeeting(object : HandsUpCallback<JoinMeetingEntity> {
                    override fun onSuccess(data: JoinMeetingEntity?) {
                        dismiss()
                        data?.let(onJoined)
                    }

                    // joinMeeting below reports only through onSuccess.
                    override fun onError(error: MeetingError) {}
                })
            }
        })
    }

    /**
     * For example, a topic of three spaces trims to empty and becomes the default topic string.
     */
    override fun getTopic(): String = topic?.text?.toString()?.trim().orEmpty().ifEmpty { activity.getString(R.string.vc_meeting_default_topic) }

    /**
     * Empty until joinMeeting has run once.
     */
    override fun getMeetingId(): String = entity?.meetingId.orEmpty()

    override fun setName(name: String) {
        this.name?.text = name
    }

    override fun joinMeeting(handsUpCallback: HandsUpCallback<JoinMeetingEntity>) {
        val meeting = MeetingServer.createMeeting(getTopic(), userId, userName)
        val joined = JoinMeetingEntity(meeting.meetingId, meeting.meetingNumber, meeting.topic, meeting.hostId, false)
        entity = joined
        handsUpCallback.onSuccess(joined)
    }
}
