/*
 * Defines MeetingDetailsView, the surface the meeting details presenter exposes. It offers queries
 * on meeting identity and data, such as number, password, video chat, type, source, owner and
 * calendar info. It also offers feature flags such as waiting room, recording, camera and
 * microphone, and commands to call a user and to start or stop screen sharing and recording.
 * Because it also extends MeetingMvpView and MeetingViewControlHost, an implementer must supply
 * the host's top-bar and styling hooks as well. MeetingDetailsPresenter implements it by reading
 * meetingService and handing the host part to MeetingDetailsViewControl.
 */
package meeting.details

import android.app.Activity

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.CalendarInfo
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.mvpBase.MvpBaseView2
import com.ss.android.vc.net.service.VideoChatUserService
import com.ss.vc.core.inmeeting.model.MeetingData

import meetingstate.SettingsHolder
import meetingstate.SharingController

interface MeetingDetailsContract : MvpBaseView2 {

    interface MeetingDetailsView : MeetingMvpView, MeetingViewControlHost {
        fun getMeetingSettings(): SettingsHolder?

        fun isWaitingRoomEnabled(): Boolean

        fun getMeetingPassword(): String?

        fun startUserCall(activity: Activity, user: ByteviewUser)

        fun getMeetingData(): MeetingData?

        fun getVideoChatUserService():VideoChatUserService?

        fun isRecordingEnabled(): Boolean

        fun getMeetingNumber(): String?

        fun isLiveStreaming():Boolean

        /**
         * Returns a SharingController, not a status value.
         */
        fun getMeetingStatus(): SharingController?

        fun isCameraOn(): Boolean

        fun isMicrophoneOn(): Boolean

        fun isLarkOwnerInvitation(): Boolean

        fun isAutoRecordEnabled(): Boolean

        fun getMeetingSource(): VideoChat.MeetingSource?

        fun isMeetingStarted(): Boolean

        fun getVideoChat(): VideoChat?

        fun isSharing(): Boolean

        fun startScreenShare()

        fun stopScreenShare()

        fun isMeetOwnedByLarkUser(): Boolean

        fun startRecording()

        fun isPresenting(): Boolean

        fun stopRecording()

        fun getCalendarInfo(): CalendarInfo?

        fun getMeetingType(): VideoChat.Type?

        fun getMeetingOwner(): ByteviewUser?

    }
}
