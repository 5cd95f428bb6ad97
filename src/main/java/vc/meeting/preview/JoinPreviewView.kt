/*
 * Declares the preview screen for joining a meeting: it supplies the meeting number and receives
 * join success, failure and resume events, while its delegate supplies topic, chat and meeting
 * ids.
 */
package vc.meeting.preview

import com.ss.android.vc.entity.response.JoinMeetingEntity
import com.ss.android.vc.meeting.module.preview.PreviewView
import callback.MeetingError

interface JoinPreviewView : PreviewView<JoinPreviewView.JoinPreviewDelegate> {

    fun getMeetingNumber(): String

    fun onJoinMeetingSucceeded(joinMeetingEntity: JoinMeetingEntity)

    fun onJoinMeetingFailed(error: MeetingError)

    fun onPostResume()

    interface JoinPreviewDelegate : PreviewView.Delegate {
        fun getTopic(): String

        fun getChatId(): String

        fun getMeetingId(): String
    }
}
