/*
 * Pairs a view contract, which adds only a turn-status setter to MvpBaseView2, with a presenter
 * contract nested inside it. TranscribeStatusPresenter implements the nested interface. Its
 * methods mix queries with commands. The queries ask whether transcription is allowed, started,
 * paused or ended, whether audio is muted and whether the user is alone in the meeting. The
 * commands open transcription UI and change mute, transcription and notice state.
 */
package com.ss.android.vc.meeting.module.transcribe.status

import android.app.Activity
import callback.HandsUpCallback
import com.ss.android.lark.pb.videochat.MeetingTranscriptResponse
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.mvpBase.MvpBaseView2
import com.ss.android.vc.net.service.VideoChatUser
import component.ComponentFactory
import meeting.events.MeetingSession

interface TranscribeStatusContract : MvpBaseView2 {

    fun setTranscribeTurnStatus(isTurnStatusPurpose: Boolean)

    /**
     * In TranscribeStatusPresenter, each query is answered from the meeting control, the meeting
     * service or the router. Nullable getters give null and boolean queries give false when that
     * source is missing.
     */
    interface TranscribeStatusPresenterContract : MeetingMvpView {
        fun canTranscribe(): Boolean
        fun getSingleRemoteUser(): VideoChatUser?
        fun isTranscribeWorking(): Boolean
        fun isMeetMode(): Boolean
        fun saveTranscribeData(transcribeStatusData: InMeetingData.TranscribeStatusData?)
        fun openTranscribeDialog()
        fun isTranscribing(): Boolean
        fun isBreakoutRoomActive(): Boolean
        fun isTranscribeRecording(): Boolean
        fun fetchTranscribeInfo(callback: HandsUpCallback<MeetingTranscriptResponse>)
        fun isTranscribeContentShowing(): Boolean
        fun getNotice(): VCNotice?
        fun isTranscribeSettingEnabled(): Boolean
        fun showTranscribeTip()
        fun isSoloInMeeting(): Boolean
        fun setTranscribeEnabled(enabled: Boolean)
        fun getMeetingController(): MeetingSession?
        fun isTranscribeTipShown(): Boolean
        fun setNotice(notice: VCNotice?)
        fun updateMeetingState(isInMeeting: Boolean)
        fun isTranscribeHidden(): Boolean
        fun refreshTranscribe()
        fun showTranscribeSettings()
        fun isTranscribeOpened(): Boolean
        fun getMeetingInfo(): VcMsgInfo?
        fun setTranscribeMuted(muted: Boolean)
        fun isAudioMuted(): Boolean
        fun dispatchArgs(args: ComponentFactory)
        fun setTranscribeState(isOpenTranscribe: Boolean)
        // The three flags go unchanged to the router, which adds its own fixed trailing arguments
        // before calling the audio/video control.
        fun muteAudio(isAudioMute: Boolean, requestByHost: Boolean, autoMute: Boolean)
        fun isTranscribePaused(): Boolean
        fun isTranscribeStarted(): Boolean
        fun showTranscribeBar()
        fun isTranscribeEnded(): Boolean
        fun showFloatingWindow(activity: Activity, delay: Long)
        fun getTranscribeData(): InMeetingData.TranscribeStatusData?
        fun isSingleInstanceOpen(): Boolean
    }
}
