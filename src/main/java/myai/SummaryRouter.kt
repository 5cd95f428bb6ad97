/*
 * Carries out the summary router's queries and actions through rootControl. Most calls go to its
 * myAIControl; the rest go to SummaryControl, combineControl, subtitleView, or the
 * AiPanelViewControl found through rootViewControl. Most lookups return false or null, or do
 * nothing, when the target is missing.
 */
package myai

import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import aiusage.AiUsage

class SummaryRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) :
    BaseRouter(rootControl, rootViewControl), SummaryRouterContract {

    companion object {}

    override fun onClickAiPanel() {
        // Does nothing when myAIControl is null.
        rootControl.myAIControl?.openMyAIPage("click_ai_panel")
    }

    override fun isMyAiOpen(): Boolean {
        return rootControl?.myAIControl?.isEnabled ?: false
    }

    override fun getAiUsage(): AiUsage? {
        return rootControl?.myAIControl?.aiUsage
    }

    override fun getLastSummary(): MeetingAISummaryData? {
        return rootControl?.myAIControl?.meetingAISummary
    }

    override fun canExpand(): Boolean {
        // Calls SummaryControl.canExpand, which may set both expand flags when subtitles are
        // running; returns false when no SummaryControl is registered.
        return rootControl.getControl(SummaryControl::class.java)?.canExpand() ?: false
    }

    override fun refreshSummary() {
        rootControl?.myAIControl?.refreshSummary()
    }

    override fun isRealtimeSubtitleOn(): Boolean {
        return rootControl?.subtitleView?.isSubtitleRunning() ?: false
    }

    override fun isPanelExpanded(): Boolean {
        return rootControl.myAIControl?.isShowingPopup ?: false
    }

    override fun closeAiPanel() {
        rootControl.myAIControl.closePanel(true)
    }

    override fun setCtaTipVisible(showCtaTip: Boolean) {
        // The second argument to findControl is passed as true; the tip change is skipped when no
        // AiPanelViewControl is found.
        val aiPanelViewControl = rootViewControl.findControl(AiPanelViewControl::class.java, true)
        aiPanelViewControl?.setCtaTipVisible(showCtaTip)
    }

    override fun isCombineActive(): Boolean {
        return rootControl.combineControl?.isCombineActive() ?: false
    }

    override fun isSummaryReady(): Boolean {
        // Returns the MyAI control's AI-usage-exhausted flag, or false when that control is
        // missing.
        return rootControl.myAIControl?.isAIUsageExhausted ?: false
    }

    override fun showSummaryPanel() {
        rootControl.myAIControl?.gotoAIUsageBuyPage()
    }

    override fun getCtaTipInfo(): Pair<Pair<String, Long>, Boolean>? {
        // Returns the MyAI control's pendingAIState unchanged, or null when that control is
        // missing.
        return rootControl?.myAIControl?.pendingAIState
    }

    override fun resetExpandState() {
        // SummaryControl is looked up twice; if it is absent, neither flag changes. Once both
        // flags are true, canExpand returns true until they are set otherwise.
        rootControl.getControl(SummaryControl::class.java)?.setManualExpanded(true)
        rootControl.getControl(SummaryControl::class.java)?.setAlreadyExpanded(true)
    }

    override fun resetAiPanel() {
        rootControl.myAIControl?.resetState()
    }
}
