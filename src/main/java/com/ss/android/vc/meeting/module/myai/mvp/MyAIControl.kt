package com.ss.android.vc.meeting.module.myai.mvp

import android.view.View
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.vc.base.platform.impl.Logger2
import myai.SummaryControl

/**
 * The meeting AI as the other modules reach it: it opens the summary panel and the user's My AI
 * chat about the meeting;
 * what its entry, panel and summary show is forwarded to the meeting AI's view and entry view where
 * the screen has them.
 */
class MyAIControl(meetingService: MeetingStateProvider, private val rootControl: RootControl) : IMyAIControl {
    val manager = MyAIManager(meetingService)
    private val view get() = rootControl.myAIView
    private val entryView get() = rootControl.rootViewControl?.findViewControl(MyAIEntryView::class.java)

    override fun openMyAIPage(input: String) {
        Logger2.info(manager.TAG, "openMyAIPage", "from $input")
        manager.launch(emptyList())
    }

    override fun canShowAIUsage() = view?.canShowAIUsage() ?: false

    override fun isSubtitleOn() = rootControl.subtitleView?.isSubtitleRunning() == true

    /** The chat is open and no longer pending. */
    override fun isMyAIReady() = manager.myAIChat != null && !manager.isMyAIPending

    override val aiSummaryState get() = view?.aiSummaryState

    override fun showAnchorView(anchorView: View?) {
        anchorView?.let { entryView?.showAnchorView(it) }
    }

    /** The status bar's AI entry opens the summary panel, from which the user asks My AI. */
    override fun openMyAI(view: View) {
        rootControl.getControl(SummaryControl::class.java)?.onPanelShown()
    }

    override fun showMyAIEntry(anchor: View?) {
        anchor?.let { view?.showMyAIEntry(it) }
    }

    override fun attachEntryAnchor(anchor: View) {
        entryView?.attachAnchorView(anchor)
    }

    /** The meeting's AI chat is open. */
    override val isEnabled get() = manager.myAIChat != null

    override val aiUsage get() = view?.getAiUsage()

    override val meetingAISummary get() = view?.getAISummaryData()

    override val isShowingPopup get() = view?.isShowingPopup() ?: false

    override val isAIUsageExhausted get() = view?.isAIUsageExhausted() ?: false

    override val pendingAIState get() = view?.getPendingAIState()

    override fun refreshSummary() {
        view?.checkRequestAISummaryAndNotifyStatusBar(true)
    }

    override fun closePanel(fromUser: Boolean) {
        entryView?.closePanel(fromUser, 0)
    }

    override fun gotoAIUsageBuyPage() {
        view?.gotoAIUsageBuyPage()
    }

    override fun resetState() {
        view?.resetState()
    }
}
