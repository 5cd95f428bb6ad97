/*
 * Holds the hide-non-video switch for a meeting and answers the questions the hiding needs from
 * the meeting state provider behind rootControl: participants, their info, local video, sharing,
 * view mode and active speaker. Changing the switch tells the registered HideNonVideoView to
 * refresh. The active-speaker listeners are passed straight through to the meeting state provider.
 */
package com.ss.android.vc.meeting.module.hideNonVideo

import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantInfo
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.meeting.utils.ActiveSpeakerCalculator

/**
 * Whether the meeting's views hide the participants that have no video, and the meeting state that
 * the hiding reads. Turning it on or off refreshes the views that hide them.
 */
class HideNonVideoControlImpl(private val rootControl: RootControl, private val rootViewControl: VCRootViewControl) : HideNonVideoControl {
    /**
     * Read from rootControl on each use, never cached.
     */
    private val meetingService get() = rootControl.meetingStateProvider

    /**
     * Volatile so a read on another thread sees the latest switch.
     */
    @Volatile
    private var hideNonVideoEnabled = false

    override fun isHideNonVideoEnabled(): Boolean = hideNonVideoEnabled

    fun setHideNonVideoEnabled(enabled: Boolean) {
        // Setting the same value does nothing, so the view is not refreshed twice.
        if (hideNonVideoEnabled == enabled) return
        hideNonVideoEnabled = enabled
        // Only the HideNonVideoView found in the root view control is refreshed; with none found,
        // nothing happens.
        rootViewControl.findView(HideNonVideoView::class.java)?.refreshHideNonVideo()
    }

    /**
     * toMutableList returns a new list, so changing it leaves the provider's participants alone.
     */
    override fun getParticipantList(): MutableList<Participant> = meetingService.participants.toMutableList()

    override fun getParticipantInfo(participant: Participant): ParticipantInfo? = meetingService.meetingInfo.getParticipantInfo(participant)

    override fun isLocalVideoOn(): Boolean = meetingService.isLocalCameraOn

    /**
     * Sharing means a screen share, an active whiteboard or following.
     */
    override fun isSharing(): Boolean = meetingService.screenShareData != null || meetingService.isWhiteboardActive || meetingService.isFollowing

    override fun getViewMode(): ViewModeControl.ViewMode? = rootControl.viewModeControl?.getViewMode()

    override fun isSpeakerViewActive(): Boolean = getViewMode() == ViewModeControl.ViewMode.SPEAKER

    /**
     * True only for the exact active speaker id.
     */
    override fun isRtcJoinIdActive(asRtcJoinId: String): Boolean = meetingService.activeSpeakerCalculator.activeSpeaker == asRtcJoinId

    override fun isVideoHidden(): Boolean = meetingService.isAudioOnlyMode

    override fun addActiveSpeakerListener(listener: ActiveSpeakerCalculator.ActiveSpeakerListener) = meetingService.addActiveSpeakerListener(listener)

    override fun removeActiveSpeakerListener(listener: ActiveSpeakerCalculator.ActiveSpeakerListener) = meetingService.removeActiveSpeakerListener(listener)
}
