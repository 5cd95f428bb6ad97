package meetingstate

import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl

/**
 * Questions about a meeting in progress that several modules ask of its meeting service; each
 * answers false without one.
 */
object MeetingStates {
    @JvmStatic
    fun isMeetingReady(meetingService: MeetingStateProvider?): Boolean = meetingService?.isOnTheCall == true

    /** Shown in a floating window rather than the whole screen. */
    @JvmStatic
    fun isWindowMode(meetingService: MeetingStateProvider?): Boolean = meetingService?.displayMode == DisplayMode.FLOATING_WINDOW

    @JvmStatic
    fun isSpeakerMode(meetingService: MeetingStateProvider?): Boolean =
        meetingService?.meetingSession?.rootControl?.viewModeControl?.viewMode == ViewModeControl.ViewMode.SPEAKER

    @JvmStatic
    fun isSpeakerShown(meetingService: MeetingStateProvider?): Boolean =
        isSpeakerMode(meetingService) && meetingService?.activeSpeakerCalculator?.activeSpeaker != null

    /** A screen, a whiteboard or a document is shared. */
    @JvmStatic
    fun isSharing(meetingService: MeetingStateProvider?): Boolean =
        meetingService != null && (meetingService.screenShareData != null || meetingService.isWhiteboardActive || meetingService.isFollowing)

    @JvmStatic
    fun isShareContentShown(meetingService: MeetingStateProvider?): Boolean = isSharing(meetingService)

    /** The self shares its screen. */
    @JvmStatic
    fun isPresenting(meetingService: MeetingStateProvider?): Boolean = meetingService?.isHostShareScreen == true

    /** This device shares (its screen). */
    @JvmStatic
    fun isLocalSharing(meetingService: MeetingStateProvider?): Boolean = isPresenting(meetingService)

    /** The self is the one who shares. */
    @JvmStatic
    fun isSharer(meetingService: MeetingStateProvider?): Boolean = isPresenting(meetingService)

    @JvmStatic
    fun isSharingContent(meetingService: MeetingStateProvider?): Boolean? = meetingService?.let { isSharing(it) }

    /** Something is shared, as the sharing controller tells. */
    @JvmStatic
    fun isSharing(sharingController: SharingController?): Boolean = sharingController?.isSharing() == true
}
