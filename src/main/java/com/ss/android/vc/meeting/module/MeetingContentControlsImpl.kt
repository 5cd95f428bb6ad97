package com.ss.android.vc.meeting.module

import android.app.Activity
import android.view.View
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import meeting.events.MeetingSession
import meetingstate.MeetingStates

/**
 * The content modules' controls that read the meeting itself: the self's user, camera, video and
 * audio, whether something is shared, and the switch between the grid and the speaker view.
 */
class MeetingContentControlsImpl(private val rootControl: RootControl) :
    MeetingContentControls.CurrentUserProvider, MeetingContentControls.CameraControl, MeetingContentControls.AudioControl,
    MeetingContentControls.MeetingControl, MeetingContentControls.ShareControl {

    private val meetingService get() = rootControl.meetingStateProvider

    fun register() {
        rootControl.registerControl(MeetingContentControls.CurrentUserProvider::class.java, this)
        rootControl.registerControl(MeetingContentControls.CameraControl::class.java, this)
        rootControl.registerControl(MeetingContentControls.AudioControl::class.java, this)
        rootControl.registerControl(MeetingContentControls.MeetingControl::class.java, this)
        rootControl.registerControl(MeetingContentControls.ShareControl::class.java, this)
    }

    override fun getUser(): ByteviewUser? = meetingService.selfUser

    override fun isVideoOn(): Boolean = meetingService.isLocalCameraOn

    override fun isLocalVideoOn(): Boolean = meetingService.isLocalCameraOn

    override fun isVideoMuted(): Boolean = meetingService.isVideoMuted

    override fun isCameraOn(): Boolean = meetingService.isLocalCameraOn

    override fun isAudioOn(): Boolean = meetingService.isAudioOn

    override fun getMeeting(): MeetingSession = rootControl.meetingSession()

    override fun isMuted(): Boolean = !meetingService.isAudioOn

    override fun isScreenShared(): Boolean = meetingService.screenShareData != null

    /** No network quality is measured here, so no user's network counts as weak. */
    override fun isLowBandwidth(): Boolean = false

    override fun toggleView() {
        val viewModeControl = rootControl.viewModeControl ?: return
        val next = if (viewModeControl.viewMode == ViewModeControl.ViewMode.SPEAKER) ViewModeControl.ViewMode.GRID else ViewModeControl.ViewMode.SPEAKER
        viewModeControl.switchViewMode(next, true)
    }

    override fun isSharing(): Boolean = MeetingStates.isSharing(meetingService)

    override fun getAttendeeCount(): Int = meetingService.participantCount

    override fun isInterpretationOn(): Boolean = meetingService.isInterpreting

    /** The meeting's details (topic, number, password, owner) open under the top bar. */
    override fun showMeetingInfo(anchor: View?, activity: Activity?) {
        rootControl.meetingDetailsCallback?.onDetailsExpanded()
    }
}
