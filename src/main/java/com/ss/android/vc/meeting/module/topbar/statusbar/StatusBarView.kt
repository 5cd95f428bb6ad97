package com.ss.android.vc.meeting.module.topbar.statusbar

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.meeting.module.topbar.TopBarControl
import com.ss.android.vc.mvpBase.MvpBaseView
import aiusage.AiUsage

/**
 * View contract for drawing status bar indicators. Several update methods take a byRefreshStatus
 * flag that defaults to false, so a call made during a full status refresh can be told apart from
 * a single change event. It also exposes the bar's height and alpha for layout.
 */
interface StatusBarView :MvpBaseView {
    val isMinutesVisible: Boolean
    val isLiving: Boolean
    val isListening: Boolean

    fun updateAudienceCount(audienceCount: Int)
    /**
     * forceUpdate defaults to false, so callers that omit it pass only the listening, summary and
     * refresh flags.
     */
    fun updateMyAIStatus(
        isListening: Boolean,
        needShowNewMyAISummary: Boolean,
        byRefreshStatus: Boolean,
        forceUpdate: Boolean = false
    )
    fun updateRecordingStatus(recordingStatus: InMeetingData.RecordMeetingData.RecordingStatus, byRefreshStatus: Boolean)
    fun updateIsLiving(isLiving: Boolean, byRefreshStatus: Boolean = false)
    fun updateNetworkIcon(isShow: Boolean, iconType: TopBarControl.NetworkIconType)
    /**
     * A non-null AiUsage is required here, while StatusBarInfoView accepts null.
     */
    fun updateAIUsage(aiUserage: AiUsage)
    fun updateLanguageType(languageType: LanguageType)
    /**
     * Takes no countdown values itself, only whether the call comes from a status refresh.
     */
    fun updateCountDownInfo(byRefreshStatus: Boolean = false)
    fun updateFullScreen(showFullScreen: Boolean)
    val statusBarHeight: Int
    val statusBarAlpha: Float
    fun updateTranscribeStatus(transcribeStatus: InMeetingData.TranscribeStatusData.Status, byRefreshStatus: Boolean)

}
