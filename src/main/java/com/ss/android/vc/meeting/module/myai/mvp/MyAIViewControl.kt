/*
 * Keeps the meeting AI's state for the screen and lets the summary panel do the showing. A pushed
 * summary is stored, and its running flag is set. Opening and closing go to the SummaryControl.
 * Whether My AI is on is read from the MyAIControl's manager. Every change of the running flag or
 * the chat refreshes the status panel. Each anchor method only stores the view it is given. Most
 * of the remaining interface members return fixed answers.
 */
package com.ss.android.vc.meeting.module.myai.mvp

import aiusage.AiUsage
import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ActionType
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.LockAISummary
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.MeetingPreLongInfo
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.meeting.module.RootControl
import meetingmenu.MeetingMenuState
import myai.SummaryControl
import statuspanel.CalcScrollPosConf

/**
 * The meeting AI on the meeting screen, as the bars, the status panel and the AI's control reach
 * it: the AI's summary that the server pushes runs from its push until the user stops it (its
 * "subtitle", the AI listening to what is said), and opens in the summary panel; My AI is on while
 * the user's My AI chat about the meeting is open; the transcription's status is the meeting's.
 * Each change of these tells the status panel.
 */
class MyAIViewControl(private val rootControl: RootControl) : MyAIView, MyAIEntryView {
    /**
     * Set only by onSummaryPushed and cleared by clearSummary or resetState. While it is null,
     * aiSummaryState carries an empty string as its text.
     */
    private var summary: MeetingAISummaryData? = null
    /**
     * Kept apart from summary: stopAISummary turns this off but leaves the pushed data in place.
     */
    private var summaryOn = false
    /**
     * The last view passed to showAnchorView, attachAnchorView, updateAnchorView or showMyAIEntry;
     * a null from attach or update clears it.
     */
    private var anchor: View? = null
    /**
     * A single instance that getMeetingMenuState, getAIUsageTip and getAIUsageRecord all return.
     */
    private val menuState = MeetingMenuState()
    /**
     * Null when the root's AI control is not a MyAIControl; then isEnabled reads false, and
     * stopMyAi only refreshes the status panel.
     */
    private val manager get() = (rootControl.myAIControl as? MyAIControl)?.manager
    /**
     * Looked up again on each access, so a control registered later is found.
     */
    private val summaryControl get() = rootControl.getControl(SummaryControl::class.java)

    /** The summary that the server pushed: it runs from now. */
    fun onSummaryPushed(data: MeetingAISummaryData) {
        // Stored before the flag is set, so the status panel's refresh reads the new summary.
        summary = data
        setSubtitleOn(true)
    }

    /**
     * Uses the status panel's own CalcScrollPosConf, not the meeting AI's. The refresh is skipped
     * when the status panel control is missing or is of another type.
     */
    private fun refreshStatusPanel() = (rootControl.statusPanelControl as? CalcScrollPosConf)?.refresh()

    override fun isEnabled() = manager?.myAIChat != null

    /** Closes the user's My AI chat about the meeting. */
    override fun stopMyAi() {
        // Clearing both makes MyAIControl's isEnabled and isMyAIReady read false.
        manager?.let {
            it.myAIChat = null
            it.isMyAIPending = false
        }
        refreshStatusPanel()
    }

    override fun isSubtitleOn() = summaryOn

    /**
     * Refreshes the status panel on every call, even when the value does not change.
     */
    override fun setSubtitleOn(isOn: Boolean) {
        summaryOn = isOn
        refreshStatusPanel()
    }

    /**
     * Closes the panel first, then turns the flag off; the summary data stays until clearSummary.
     */
    override fun stopAISummary() {
        closeMyAIPanel()
        setSubtitleOn(false)
    }

    override fun clearSummary() {
        summary = null
    }

    override fun getAISummaryData() = summary

    /** Whether the summary runs, with the summary's text. */
    override val aiSummaryState: Pair<Boolean, Pair<String, VcI18nKeyInfo>>
        get() = Pair(summaryOn, Pair(summary?.content.orEmpty(), VcI18nKeyInfo()))

    /**
     * Read from the meeting state on every call, so it always follows the meeting.
     */
    override fun getTranscribeStatus(): InMeetingData.TranscribeStatusData.Status? = rootControl.meetingState.transcribeStatus

    /** The summary panel opens. */
    override fun refreshView() {
        summaryControl?.onPanelShown()
    }

    /**
     * Opens the summary panel, through refreshView.
     */
    override fun showMoreMenu() = refreshView()

    override fun closeMyAIPanel() {
        summaryControl?.onPanelHidden()
    }

    override fun close() = closeMyAIPanel()

    /**
     * Both arguments are ignored; MyAIControl.closePanel passes 0 as the delay.
     */
    override fun closePanel(animate: Boolean, delay: Int) = closeMyAIPanel()

    /**
     * Finds the panel by its id under the meeting's root view. isShown needs the panel and all its
     * ancestors visible, and any missing step in the chain gives false.
     */
    override fun isShowingPopup() = rootControl.rootViewControl?.meetingViewHost?.rootView?.findViewById<View>(R.id.vc_ai_summary_panel)?.isShown == true

    /**
     * forceUpdate is ignored: no summary is requested, and only the status panel is refreshed.
     */
    override fun checkRequestAISummaryAndNotifyStatusBar(forceUpdate: Boolean) {
        refreshStatusPanel()
    }

    override fun showAnchorView(anchorView: View) {
        anchor = anchorView
    }

    override fun attachAnchorView(anchorView: View?) {
        anchor = anchorView
    }

    override fun updateAnchorView(anchorView: View?) {
        anchor = anchorView
    }

    /**
     * Detaches the view from its parent when that parent is a ViewGroup; a null or detached view
     * is left alone.
     */
    override fun removeView(view: View?, animate: Boolean) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Calls back at once, on the caller's thread.
     */
    override fun requestCallback(callback: MyAIView.ResultCallback) = callback.onResult()

    override fun getMeetingMenuState() = menuState

    override fun getAIUsageTip() = menuState

    override fun getAIUsageRecord() = menuState

    override fun showMyAIEntry(anchor: View) {
        this.anchor = anchor
    }

    /**
     * The panel closes, then the data is cleared, and the flag goes off last, so the one refresh
     * from setSubtitleOn sees the cleared state.
     */
    override fun resetState() {
        closeMyAIPanel()
        clearSummary()
        setSubtitleOn(false)
    }

    override fun clearState() = resetState()

    override fun dismissDialog() = closeMyAIPanel()

    // What no caller asks of the meeting AI, or what has no state here (its usage, which the
    // combine panel shows; its purchase and upgrade steps): the plainest answers.
    override fun getAiUsage(): AiUsage? = null
    override fun canShowAIUsage() = false
    override fun isMyAIEnabled() = false
    override fun isSummaryRunning() = false
    override fun stopSummary() {}
    override fun isTranscribing() = false
    override fun attachEntryAnchor(anchor: View?) {}
    /**
     * Returns a new empty AiUsage on each call, whereas getAiUsage returns null, which is what
     * MyAIControl.aiUsage forwards.
     */
    override fun getAIUsage() = AiUsage()
    override fun updateAIUsage(data: AiUsage) {}
    override fun getLockAISummary(): LockAISummary? = null
    override fun updateLockAISummary(data: LockAISummary?) {}
    override fun isLocked() = false
    override fun releaseMyAI() {}
    /**
     * MyAIControl.isMyAIReady does not ask this; it reads the manager's chat and pending flag
     * itself.
     */
    override fun isMyAIReady() = false
    override fun openMyAIPage(openFrom: String) {}
    override fun isMeetingHost() = false
    override fun isRecordingMeeting() = false
    override fun onMyAIClicked() {}
    override fun refreshStatusBar() {}
    override fun getMeetingRequestTime(): Long? = null
    override fun showNotice(vcNotice: VCNotice, isToolTip: Boolean) {}
    override fun dismissNotice() {}
    override fun hideMyAIBubble() {}
    override fun onParticipantSelected(participant: Participant?) {}
    override fun showSummaryTip() {}
    override fun showNoticeTip(vcNotice: VCNotice) {}
    override fun initView() {}
    override fun setSummaryVisible(isShow: Boolean) {}
    override fun onSummaryItemClicked(itemView: View) {}
    override fun showMyAIPopup(anchorView: View) {}
    override fun setMyAIOn(isOn: Boolean) {}
    override fun updateTranscribeStatus(status: InMeetingData.TranscribeStatusData.Status?) {}
    override fun onMyAIItemClicked(itemView: View) {}
    override fun showQuickActionMenu(anchor: View) {}
    override fun onSubtitleItemClicked(itemView: View) {}
    override fun gotoAIUsageBuyPage(fromDetail: Boolean) {}
    override fun startMyAI() {}
    override fun isAIUsageEnabled() = false
    override fun setTitle(title: String) {}
    override fun updatePreLongInfo(data: MeetingPreLongInfo) {}
    override fun showAIUsageBubbleIfNeed(view: View?, fromBottom: Boolean) {}
    /**
     * Null, so MyAIControl.pendingAIState is null as well.
     */
    override fun getPendingAIState(): Pair<Pair<String, Long>, Boolean>? = null
    override fun updateRecordingStatus(recordingStatus: InMeetingData.RecordMeetingData.RecordingStatus?) {}
    override fun isAIUsageExhausted() = false
    override fun updateMeetingRole(role: ParticipantMeetingRole?) {}
    override fun refreshMyAIButton() {}
    override fun onMyAIClosed() {}
    override fun performQuickAction(actionType: ActionType?, actionId: String?, speaker: InMeetingData.Speaker?) {}
    override fun openMyAI(view: View?) {}
    override fun bindEntryView(itemView: View) {}
    override fun bindSubtitleEntryView(itemView: View) {}
    override fun bindSummaryEntryView(itemView: View) {}
    override fun resetLayout() {}
    override fun pauseRender() {}
    override fun showSubtitleBubble(anchor: View) {}
    override fun showMyAIPanel(fromToolBar: Boolean, popupType: Int) {}
    override fun showLoading() {}
    override fun showSummaryBubble(anchor: View) {}
    override fun showPadBottomPopup(anchor: View, isPadBottom: Boolean) {}
    override fun hideLoading() {}
    override fun dismissPopup() {}
    override fun showMyAIBubble(anchorView: View, shouldPendingImmerse: Boolean) {}
    override fun hideMoreMenu() {}
}
