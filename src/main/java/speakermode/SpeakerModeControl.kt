/*
 * Holds the view mode, the current share type and the pinned participant, and reports changes to
 * its control listener. It hears in-meeting info and active-speaker changes from the meeting
 * service between onPresenterCreate and onDestroy, and both callbacks post their work to the UI
 * thread. The speaker is worked out on demand: the pinned participant first, else the calculator's
 * active speaker.
 */
package speakermode

import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.meeting.module.FocusVideoControl
import com.ss.android.vc.meeting.module.MeetingContentControls
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.meeting.utils.ActiveSpeakerCalculator
import com.ss.android.vc.meeting.utils.ParticipantUtil
import meetingstate.SharingController

/**
 * The view mode of the in-meeting screen: the speaker shown large (the default) or everyone in a
 * grid, and what is shared over it (a screen, the self's screen, a whiteboard or a document, as the
 * server tells it). The speaker is the one the host focuses, else the one speaking. Its presenter
 * hears each change of mode, share or speaker.
 */
class SpeakerModeControl(meetingService: MeetingStateProvider, private val rootViewControl: VCRootViewControl) :
    MvpBasePresenter<SpeakerModePresenter, Any>(meetingService, null), ViewModeControl, ViewModeCallbacks,
    MeetingContentControls.SpeakerControl, MeetingContentControls.ViewModeFocusControl, MeetingContentControls.LayoutControl,
    MeetingContentControls.MeetingStatusControl, FocusVideoControl, SharingController.Listener,
    ActiveSpeakerCalculator.ActiveSpeakerListener {

    private var viewMode = ViewModeControl.ViewMode.SPEAKER
    private var shareType = ViewModeControl.ShareType.NONE
    /**
     * Set by updateFocusVideo and cleared by clearSpeaker; isMeetingFocused and isHostControl
     * report whether it is non-null.
     */
    private var pinned: Participant? = null

    override fun getTAG(): String = "SpeakerModeControl"

    override fun onPresenterCreate() {
        meetingService.addInMeetingListener(this)
        meetingService.addActiveSpeakerListener(this)
        // The listeners are added before this first read, so an update that arrives after the read
        // still comes through onInMeetingInfoUpdate.
        shareType = shareTypeOf(meetingService.meetingData.getInMeetingInfo())
    }

    override fun onDestroy() {
        meetingService.removeInMeetingListener(this)
        meetingService.removeActiveSpeakerListener(this)
        super.onDestroy()
    }

    private fun shareTypeOf(info: VideoChatInMeetingInfo?): ViewModeControl.ShareType {
        val sharer = info?.screenSharedData?.participant
        // Screen sharing wins over a whiteboard, which wins over a followed document: info that
        // carries both whiteboardInfo and followInfo gives WHITEBOARD, and null info gives NONE.
        return when {
            sharer != null && sharer == meetingService.selfUser -> ViewModeControl.ShareType.HOST_SHARE_SCREEN
            sharer != null -> ViewModeControl.ShareType.RECEIVE_SHARED_SCREEN
            info?.whiteboardInfo != null -> ViewModeControl.ShareType.WHITEBOARD
            info?.followInfo != null -> ViewModeControl.ShareType.MAGIC_SHARE
            else -> ViewModeControl.ShareType.NONE
        }
    }

    override fun onInMeetingInfoUpdate(meetingInfo: VideoChatInMeetingInfo?) {
        ThreadUtils2.runOnUiThread(Runnable {
            val type = shareTypeOf(meetingInfo)
            // An update that leaves the type unchanged does nothing, so repeated info does not
            // rebuild the content.
            if (type == shareType) return@Runnable
            val previous = shareType
            shareType = type
            // The previous type's content view is destroyed before the mode is entered again. For
            // example, a share that ends turns RECEIVE_SHARED_SCREEN into NONE, destroys the
            // receive view, and then calls onViewModeEntered.
            _getControlListener()?.destroyShareContentView(previous, true)
            _getControlListener()?.onViewModeEntered()
        })
    }

    override fun onActiveSpeakerChanged(asRtcJoinId: String, isSpeaking: Boolean) {
        ThreadUtils2.runOnUiThread(Runnable {
            val speaker = getActiveSpeaker()
            val name = ParticipantUtil.getSpeakerDisplayName(asRtcJoinId, meetingService.meetingSession)
            // The resolved speaker is passed even when no one is speaking, but the name is then
            // empty; a null display name also becomes empty.
            _getControlListener()?.onSpeakerChanged(if (isSpeaking) name.orEmpty() else "", speaker)
        })
    }

    override fun currentShareType(): ViewModeControl.ShareType = shareType

    override fun getViewMode(): ViewModeControl.ViewMode = viewMode

    override fun getSpeakerModeState(): Boolean = viewMode == ViewModeControl.ViewMode.SPEAKER

    override fun switchViewMode(mode: ViewModeControl.ViewMode, forceRefresh: Boolean) {
        // Example: SPEAKER to GRID exits and then enters; GRID to GRID with forceRefresh only
        // enters again, with no exit; without forceRefresh it does nothing.
        if (mode == viewMode && !forceRefresh) return
        val left = viewMode
        viewMode = mode
        if (left != mode) _getControlListener()?.onViewModeExited()
        _getControlListener()?.onViewModeEntered()
    }

    override fun refreshViewMode() {
        _getControlListener()?.onViewModeEntered()
    }

    override fun refreshLayout() = refreshViewMode()

    override fun resetLayout() {
        _getControlListener()?.resetSpeakerView()
    }

    /** A webinar's attendee sees the webinar's live view. */
    override fun isWebinarLive(): Boolean = meetingService.meetingRole == ParticipantMeetingRole.WEBINAR_ATTENDEE

    override fun isAvailable(): Boolean = meetingService.isOnTheCall

    override fun isHostControl(): Boolean = isMeetingFocused()

    override fun isRecordingVisible(): Boolean = meetingService.isRecordingActive

    /** The participant the host focuses everyone on, shown large; the gallery names them. */
    override fun updateFocusVideo(data: InMeetingData.FocusVideoData?) {
        // pinned is updated before the listener refreshes the speaker view, so getSpeakerUser
        // already reflects the new focus; the FocusVideoControl view found under the root view
        // gets the same data.
        pinned = ParticipantUtil.findParticipant(meetingService.meetingSession, data?.focusUser)
        rootViewControl.findView(FocusVideoControl::class.java)?.updateFocusVideo(data)
        _getControlListener()?.updateSpeakerView()
    }

    fun getPinnedParticipant(): Participant? = pinned

    /**
     * Maps the calculator's active join id to a participant; the result is null when the
     * calculator has no active speaker.
     */
    fun getActiveSpeaker(): Participant? =
        meetingService.activeSpeakerCalculator.activeSpeaker?.let { meetingService.meetingInfo.getParticipantByJoinId(it) }

    override fun getSpeakerUser(): ByteviewUser? = (pinned ?: getActiveSpeaker())?.user

    fun clearSpeaker() {
        pinned = null
        // Besides dropping the pin, this calls onPageInit on the active-speaker calculator, which
        // is the other source that getSpeakerUser reads.
        meetingService.activeSpeakerCalculator.onPageInit()
    }

    /** A view mode that gets the focus is shown. */
    override fun setViewModeInFocus(viewMode: ViewModeControl.ViewMode?, isInFocus: Boolean?) {
        // A null focus flag or a null mode is ignored, and the switch is not forced, so focusing
        // the current mode changes nothing.
        if (isInFocus == true && viewMode != null) switchViewMode(viewMode, false)
    }

    /** The host focuses everyone on one participant. */
    override fun isMeetingFocused(): Boolean = pinned != null
}
