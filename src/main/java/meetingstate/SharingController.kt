package meetingstate

import com.ss.android.vc.entity.VideoChatInMeetingInfo

/**
 * The sharing in a meeting (screen, whiteboard, documents), as the server last told it; its
 * listeners hear it change.
 */
interface SharingController {
    interface Listener {
        fun onInMeetingInfoUpdate(meetingInfo: VideoChatInMeetingInfo?) {}
    }

    fun getInMeetingInfo(): VideoChatInMeetingInfo

    /** The server's word of what is shared now: kept, then told to the listeners. */
    fun updateInMeetingInfo(inMeetingInfo: VideoChatInMeetingInfo)

    fun addShareCallback(listener: Listener)

    fun removeShareCallback(listener: Listener)
}
