/*
 * Listener contract through which meeting state is pushed into the status bar's info area. It
 * exposes a few read-only state flags and one update method for each kind of state. Data can also
 * be supplied as a whole by binding a StatusLiveData.
 */
package com.ss.android.vc.meeting.module.topbar.statusbar

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.meeting.module.topbar.TopBarControl
import com.ss.android.vc.mvpBase.MvpListener
import aiusage.AiUsage

interface StatusBarInfoView : MvpListener {

    val isMinutesStarted: Boolean
    val isTranscribing: Boolean
    val isListeningActive: Boolean
    val isInterpreting: Boolean

    /**
     * The minutes sequence id is non-null here, although StatusBarDependencies accepts a null one.
     */
    fun updateMinutesStatus(isMinutesOn: Boolean, minutesSeqId: String)
    fun setTopBarVisible(isShow: Boolean)
    fun refreshStatusView()
    fun updateTranscribeStatus(transcribeStatus: InMeetingData.TranscribeStatusData.Status)
    fun updateInterpretation(isInterpretationOn: Boolean)
    /**
     * The AI usage may be null here, unlike in StatusBarView.updateAIUsage.
     */
    fun updateAIUsage(aiUseage: AiUsage?)
    fun updateLanguageType(languageType: LanguageType?)
    fun updateLocked(isLocked: Boolean)
    fun updateListening(isListening: Boolean)
    fun updateDuration(duration: Long?)
    fun resetStatus()
    fun updateFullScreen(showFullScreen: Boolean)
    /**
     * The icon type must be non-null even when isShow is false.
     */
    fun updateNetworkIcon(isShow: Boolean, networkIconType: TopBarControl.NetworkIconType)
    fun bindLiveData(liveData: StatusLiveData)
    fun updateAudienceCount(audienceNum: Int)
    val statusBarAlpha: Float
    fun updateRecordingStatus(recordingStatus: InMeetingData.RecordMeetingData.RecordingStatus)

}
