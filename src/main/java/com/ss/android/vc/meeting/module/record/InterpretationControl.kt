/*
 * Declares the listener between the recording control and the record module. It extends the record
 * view's callback with queries about the meeting (breakout rooms, role, source, mute) and about
 * the recording (state, permission, data). It also adds commands that update record data, notices,
 * dialogs and flags. Each result is decided by whichever class implements it.
 */
package com.ss.android.vc.meeting.module.record

import android.app.Activity
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import com.ss.android.vc.net.service.VideoChatUser
import component.ComponentFactory
import record.RecordView

/**
 * The meeting's recording as its control reaches the record module: the recording listener that
 * the record control calls back (the view callbacks) and asks about the meeting and its recording.
 */
interface InterpretationControl {
    /**
     * RecordViewControl casts its callback to this type to read the message for a permission
     * request. A callback that does not implement it therefore shows no message.
     */
    interface InterpretationListener : RecordView.RecordViewCallback {
        fun isRecording(): Boolean
        fun updateRecordData(value: InMeetingData.RecordMeetingData?)
        fun getRecordData(): InMeetingData.RecordMeetingData?
        fun getRecordDataCache(): InMeetingData.RecordMeetingData?
        fun setNotice(value: VCNotice?)
        /**
         * A null status is allowed. RecordViewControl.updateRecordState maps a null status to
         * NONE, which hides the status label.
         */
        fun setRecordingStatus(recordingStatus: InMeetingData.RecordMeetingData.RecordingStatus?)
        fun showRecordDialog(activity: Activity, delay: Long)
        fun setRequestDialogShowing(requestLocalRecordDialogShowing: Boolean)
        fun isInBreakoutRoom(): Boolean
        fun isBreakoutRoomOpen(): Boolean
        fun isRecordingSessionValid(): Boolean
        fun isRecordingConfirmed(): Boolean
        fun isRouterRecordActive(): Boolean
        fun isMeetingActive(): Boolean
        fun isSingleInstanceOpen(): Boolean
        fun isMeetMode(): Boolean
        fun sendRecordArgs(args: ComponentFactory)
        fun setRecording(value: Boolean)
        fun showUserDetail(activity: Activity?, byteviewUser: ByteviewUser?)
        fun getMeetingSource(): VideoChat.MeetingSource?
        fun isRecordAllowed(): Boolean
        fun getParticipantRole(): ParticipantRole?
        fun setRecordEnabled(value: Boolean)
        fun getSingleRemoteUser(): VideoChatUser?
        fun hasBreakoutRoom(): Boolean
        fun onMeetingStateChanged(isInMeeting: Boolean)
        fun isRecordingLocalOnly(): Boolean
        fun getMsgInfo(): VcMsgInfo?
        fun setRecordingFlag(value: Boolean)
        fun canManageRecord(): Boolean
        fun isRecordingAvailable(): Boolean
        fun isRecordingPermitted(): Boolean
        fun isRecordEnabledInternal(): Boolean
        fun isSingleParticipant(): Boolean
        fun isAudioMuted(): Boolean
        fun isRecordStateSynced(): Boolean
        fun getMeetingNotice(): VCNotice?
        fun switchTab(tabIndex: Int)
        fun showMyAi()
        fun showRecordGuide()
        fun getPanelRepo(): PanelRepo?
        fun isRecordEnabled(): Boolean
        /**
         * Three flags describe one mute change: whether audio is muted, whether the host asked for
         * it and whether it happened automatically.
         */
        fun muteAudioRecord(isAudioMute: Boolean, requestByHost: Boolean, autoMute: Boolean)
    }
}
