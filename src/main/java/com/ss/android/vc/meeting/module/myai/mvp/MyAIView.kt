/*
 * Declares the contract between the in-meeting MyAI view and its presenter, which covers MyAI
 * itself, AI summary, subtitles, transcription and AI usage. The view side answers state questions
 * (enabled, locked, transcribing, recording, usage exhausted) and binds the status-bar and menu
 * items. It also shows notices, bubbles and popups, and carries out commands such as starting
 * MyAI, performing a quick action or stopping the summary. The nested presenter receives changes
 * to the summary, AI usage and meeting id, along with item clicks. Several methods declare default
 * arguments, and these apply when a call goes through the interface type.
 */
package com.ss.android.vc.meeting.module.myai.mvp

import meetingmenu.MeetingMenuState
import aiusage.AiUsage
import android.view.View
import com.ss.android.vc.entity.ActionType
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.LockAISummary
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.MeetingPreLongInfo
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.lark.setting.VideoChatSetting
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener
import com.ss.android.vc.net.call.GetMeetingAISummaryCall
import kotlin.Pair

interface MyAIView : MvpBaseView {

    fun showAnchorView(anchorView: View)

    fun isMyAIEnabled(): Boolean

    fun closeMyAIPanel()

    fun showMyAIEntry(anchor: View)

    fun onMyAIClicked()

    fun isEnabled(): Boolean

    fun getAIUsage(): AiUsage

    fun isLocked(): Boolean

    fun refreshStatusBar()

    fun resetState()

    /**
     * May return null, so callers must handle a missing request time.
     */
    fun getMeetingRequestTime(): Long?

    fun isMeetingHost(): Boolean

    fun isTranscribing(): Boolean

    fun showNotice(vcNotice: VCNotice, isToolTip: Boolean)

    fun dismissNotice()

    fun hideMyAIBubble()

    fun onParticipantSelected(participant: Participant?)

    fun getAIUsageRecord(): MeetingMenuState

    fun isSummaryRunning(): Boolean

    fun openMyAIPage(openFrom: String)

    fun showSummaryTip()

    fun showNoticeTip(vcNotice: VCNotice)

    fun initView()

    fun setSummaryVisible(isShow: Boolean)

    fun isSubtitleOn(): Boolean

    fun onSummaryItemClicked(itemView: View)

    fun getLockAISummary(): LockAISummary?

    fun releaseMyAI()

    fun clearSummary()

    fun getAISummaryData(): MeetingAISummaryData?

    fun isRecordingMeeting(): Boolean

    fun showMyAIPopup(anchorView: View)

    fun setMyAIOn(isOn: Boolean)

    fun updateTranscribeStatus(status: InMeetingData.TranscribeStatusData.Status?)

    /**
     * ResultCallback carries no data; its onResult only signals that the request has finished.
     */
    fun requestCallback(callback: ResultCallback)

    fun onMyAIItemClicked(itemView: View)

    fun updateLockAISummary(data: LockAISummary?)

    fun showQuickActionMenu(anchor: View)

    fun onSubtitleItemClicked(itemView: View)

    /**
     * A non-null property here, while MyAIEntryPresenter.getAiSummaryState returns the same nested
     * pair shape as a nullable value.
     */
    val aiSummaryState: Pair<Boolean, Pair<String, VcI18nKeyInfo>>

    fun isShowingPopup(): Boolean

    /**
     * fromDetail is false unless the caller passes it.
     */
    fun gotoAIUsageBuyPage(fromDetail: Boolean = false)

    fun isMyAIReady(): Boolean

    fun startMyAI()

    fun updateAIUsage(data: AiUsage)

    fun isAIUsageEnabled(): Boolean

    fun setSubtitleOn(isOn: Boolean)

    /**
     * forceUpdate is false unless the caller passes it.
     */
    fun checkRequestAISummaryAndNotifyStatusBar(forceUpdate: Boolean = false)

    fun setTitle(title: String)

    fun updatePreLongInfo(data: MeetingPreLongInfo)

    fun stopSummary()

    /**
     * view may be null, and fromBottom is false by default.
     */
    fun showAIUsageBubbleIfNeed(view: View?, fromBottom: Boolean = false)

    fun getAIUsageTip(): MeetingMenuState

    /**
     * Nullable. When present, the first part pairs a String with a Long, and the second part is a
     * Boolean flag.
     */
    fun getPendingAIState(): Pair<Pair<String, Long>, Boolean>?

    fun updateRecordingStatus(recordingStatus: InMeetingData.RecordMeetingData.RecordingStatus?)

    fun isAIUsageExhausted(): Boolean

    fun updateMeetingRole(role: ParticipantMeetingRole?)

    fun refreshMyAIButton()

    fun onMyAIClosed()

    /**
     * All three parameters are nullable, so implementations must handle a missing action type,
     * action id or speaker.
     */
    fun performQuickAction(
        actionType: ActionType?,
        actionId: String?,
        speaker: InMeetingData.Speaker?
    )

    /**
     * ResultCallback has a single method, so a caller can supply it as an object expression.
     */
    interface ResultCallback {

        fun onResult()
    }

    interface MyAIPresenter : MvpListener {
        fun showUpgradeDialog(openFrom: String, upgradeFeature: MeetingMenuState)
        fun closeMyAIPanel()
        fun onMyAIPanelClosed()
        /**
         * lastData may be null but data may not; fromPush and fromActionType report the source of
         * the change.
         */
        fun onAISummaryChanged(
            lastData: MeetingAISummaryData?,
            data: MeetingAISummaryData,
            fromPush: Boolean,
            fromActionType: GetMeetingAISummaryCall.Companion.ActionType
        )

        /**
         * Receives both the previous meeting id and the new one, so an implementation can carry
         * state across from the old id.
         */
        fun onMeetingIdChanged(originId: String, dstId: String)
        fun showMyAIEntry(anchor: View)
        fun onMyAIClicked()
        fun refreshStatusBar()
        fun requestAISummary()
        fun startSummaryTimer(timeout: Int)
        fun hideMyAIBubble()
        fun onParticipantSelected(participant: Participant)
        fun onMyAIStarted()
        fun onSummaryStopped()
        fun isSummaryRunning(): Boolean
        fun updateListeningState(isListening: Boolean, needShowNewMyAISummary: Boolean, forceUpdate: Boolean)
        fun showAIUsageBubble(anchorView: View, aiUsage: AiUsage, fromBottom: Boolean)
        /**
         * Defaults to fromToolBar true and popupType 0, the same parameters that
         * MyAIEntryView.showMyAIPanel takes.
         */
        fun onClickMyAISummaryMeetingButton(fromToolBar: Boolean = true, popupType: Int = 0)
        fun onSummaryStarted()
        fun dismissSummaryTip()
        fun showSummaryTip()
        /**
         * fromAI is true by default, and openSubtitleHistory shares that same default.
         */
        fun doChangeSubtitleOnOff(isOn: Boolean, fromAI: Boolean = true)
        fun onSummaryResumed()
        fun onSummaryItemClicked(itemView: View)
        fun updateSummaryTime(time: Int)
        /**
         * fromPush is false by default, so a caller must set it to mark an update that came from a
         * push.
         */
        fun notifyAIUsageChanged(aiUsage: AiUsage, fromPush: Boolean = false)
        fun isSummaryEnabled(): Boolean
        fun updateAISummaryData(data: MeetingAISummaryData)
        fun showSummaryTimeTip(anchorView: View, time: Int)
        fun isMyAIOpened(): Boolean
        fun onMyAIItemClicked(itemView: View)
        fun showQuickActionMenu(anchor: View)
        fun onSubtitleItemClicked(itemView: View)
        fun isRecording(): Boolean
        fun getVideoChatSetting(): VideoChatSetting
        fun isAISummaryAvailable(): Boolean
        fun getPanelRepo(): PanelRepo
        fun onAISummaryRequested(request: ByteviewUser)
        fun hasSummaryPermission(): Boolean
        fun onMyAIStopped()
        fun openSubtitleHistory(fromAI: Boolean = true)
        fun onSubtitleClosed()
        fun isSubtitleOpened(): Boolean
        fun setSummaryTipVisible(show: Boolean)
        fun isAIUsageAvailable(): Boolean
        fun onMyAIDestroyed()
    }

    /**
     * getMeetingMenuState returns the same MeetingMenuState type as getAIUsageRecord and
     * getAIUsageTip.
     */
    fun getMeetingMenuState(): MeetingMenuState

    fun getTranscribeStatus(): InMeetingData.TranscribeStatusData.Status?

    fun getAiUsage(): AiUsage?

    fun canShowAIUsage(): Boolean

    /**
     * view may be null.
     */
    fun openMyAI(view: View?)

    /**
     * Takes a nullable anchor, like MyAIEntryView.attachAnchorView.
     */
    fun attachEntryAnchor(anchor: View?)

    fun bindEntryView(itemView: View)

    fun bindSubtitleEntryView(itemView: View)

    fun bindSummaryEntryView(itemView: View)

    fun showMoreMenu()

    /**
     * view may be null, and animate chooses whether the removal is animated.
     */
    fun removeView(view: View?, animate: Boolean)

    fun resetLayout()

    fun pauseRender()

    fun clearState()

    fun close()

    fun stopAISummary()

    fun stopMyAi()
}
