package meetingstate

import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.VideoChatInMeetingInfo

/**
 * The sharing in a meeting (screen, whiteboard, documents), as the server last told it; its
 * listeners hear it change.
 */
interface SharingController {
    interface Listener {
        fun onSharingChanged(isSharing: Boolean) {}

        fun onInMeetingInfoUpdate(meetingInfo: VideoChatInMeetingInfo?) {}
    }

    fun getInMeetingInfo(): VideoChatInMeetingInfo

    /** The server's word of what is shared now: kept, then told to the listeners. */
    fun updateInMeetingInfo(inMeetingInfo: VideoChatInMeetingInfo)

    fun isSharing(): Boolean

    /** Starts or stops the self participant's screen share. */
    fun setSharing(share: Boolean)

    fun getMeetingType(): VideoChat.Type

    /** The link that invites others to the meeting. */
    fun getInviteLink(): String

    fun getInterpreterRegistry(): InterpreterRegistry?

    fun addShareCallback(listener: Listener)

    fun removeShareCallback(listener: Listener)
}
