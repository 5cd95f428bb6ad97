/*
 * Declares the read side of the gallery's meeting state together with a few actions. The state
 * covers local camera, mic, mute, recording and sharing, the view mode, bandwidth, and local, host
 * and participant users. The actions are starting a share, toggling the view and resetting the
 * stream. Connection listeners are registered and removed in pairs.
 */
package com.ss.android.vc.meeting.module.gallery

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantInfo
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import datacontrol.MeetingDataControl
import participant.ParticipantListener

interface GalleryDataProvider {
    /**
     * Paired with removeConnectStateListener; pass the same instance to unregister.
     */
    fun addConnectStateListener(listener: WeakNetworkListener)
    fun startShare()
    fun isCameraOn(): Boolean
    fun isMicOn(): Boolean
    fun isMuted(): Boolean
    fun isRecording(): Boolean
    fun isAudioMuted(): Boolean?
    fun getVideoStateMonitor(): MeetingDataControl?
    fun getMeetingId(): String
    fun isScreenShared(): Boolean
    fun isVideoEnabled(): Boolean
    fun getViewMode(): ViewModeControl.ViewMode
    fun isSpeakerMode(): Boolean
    fun toggleView()
    fun isSharing(): Boolean?
    fun isLowBandwidth(): Boolean
    fun removeConnectStateListener(listener: WeakNetworkListener)
    fun resetStream()
    fun getLocalUser(): ByteviewUser?
    fun fetchParticipantName(participant: Participant?, listener: ParticipantListener?)
    fun isPanelShowing(): Boolean?
    fun isCallingCamera(): Boolean
    fun getHostUser(): ByteviewUser?
    fun getParticipantUser(participant: Participant?): ParticipantInfo?
}
