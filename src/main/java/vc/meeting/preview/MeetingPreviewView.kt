/*
 * Declares the meeting preview model: it exposes topic and meeting id, takes a display name and
 * starts a join reported through a callback, while its delegate gives the meeting number.
 */
package vc.meeting.preview

import com.ss.android.vc.entity.response.JoinMeetingEntity
import com.ss.android.vc.meeting.module.preview.PreviewModel
import callback.HandsUpCallback

interface MeetingPreviewView : PreviewModel<MeetingPreviewView.PreviewDelegate> {

    fun getTopic(): String

    fun getMeetingId(): String

    fun setName(name: String)

    fun joinMeeting(handsUpCallback: HandsUpCallback<JoinMeetingEntity>)

    interface PreviewDelegate : PreviewModel.Delegate {
        fun getMeetingNumber(): String
    }
}
