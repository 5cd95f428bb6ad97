/*
 * Connects SummaryControl, SummaryViewControl and SummaryRouter. As the control's listener, it
 * passes panel, display-mode, transform and summary-update events to the view control, and it
 * answers the control's questions about the last summary and subtitle state through the router. As
 * the bridge for the view, it sends user actions and state queries to the router: opening or
 * closing the panel, CTA tip visibility, expand state and combine status. bindControl must run
 * before the control can call back into it.
 */
package myai

import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.net.call.GetMeetingAISummaryCall
import aiusage.AiUsage

class SummaryPresenter(control: SummaryControl,
                       viewControl: SummaryViewControl?,
                       router: SummaryRouter) :
    MvpPresenter<SummaryControl, SummaryViewControl, SummaryRouter>(control, viewControl, router), SummaryViewBridge, SummaryViewListener,
    SummaryRouterContract {
    private
    val TAG = "MyAISummaryPresenter"

    override fun getTAG(): String {
        return TAG
    }

    override val videoChat: VideoChat?
        get() = control.meetingService.videoChat

    override fun bindControl() {
        // Registers this presenter as the control's listener, which SummaryControl needs for its
        // listener calls to reach this presenter.
        control?.initControlListener(this)
    }

    override fun onPanelShown() {
        viewControl?.onPanelShown()
    }

    override fun onPanelHidden() {
        viewControl?.onPanelHidden()
    }

    override fun getLastSummary(): MeetingAISummaryData? {
        return router?.getLastSummary()
    }

    override fun isRealtimeSubtitleOn(): Boolean {
        // Returns false when the router or its subtitle view is missing.
        return router?.isRealtimeSubtitleOn() ?: false
    }

    override fun onDisplayModeChange(src: DisplayMode, dst: DisplayMode) {
        // View-control forwards like this one are skipped when no view control is attached.
        viewControl?.onDisplayModeChange(src, dst)
    }

    override fun onTransform(src: Int, dst: Int, event: Int) {
        viewControl?.onTransform(src, dst, event)
    }

    override fun onSummaryUpdated(lastData: MeetingAISummaryData?, data: MeetingAISummaryData?, fromPush: Boolean, fromActionType: GetMeetingAISummaryCall.Companion.ActionType) {
        viewControl?.onSummaryUpdated(lastData, data, fromPush, fromActionType)
    }

    override fun onClickAiPanel() {
        router.onClickAiPanel()
    }

    override fun isMyAiOpen(): Boolean {
        return router.isMyAiOpen()
    }

    override fun getAiUsage(): AiUsage? {
        return router.getAiUsage()
    }

    override fun canExpand(): Boolean {
        // The call reaches back into the registered SummaryControl, so it can set expand flags as
        // a side effect.
        return router.canExpand()
    }

    override fun refreshSummary() {
        router?.refreshSummary()
    }

    override fun setCtaTipVisible(showCtaTip: Boolean) {
        router.setCtaTipVisible(showCtaTip)
    }

    override fun isPanelExpanded(): Boolean {
        return router.isPanelExpanded()
    }

    override fun closeAiPanel() {
        router.closeAiPanel()
    }

    override fun isCombineActive(): Boolean {
        return router.isCombineActive()
    }

    override fun isSummaryReady(): Boolean {
        // The router answers from the MyAI control's isAIUsageExhausted flag.
        return router.isSummaryReady()
    }

    override fun showSummaryPanel() {
        // The router opens the AI usage buy page.
        router.showSummaryPanel()
    }

    override fun getCtaTipInfo(): Pair<Pair<String, Long>, Boolean>? {
        return router.getCtaTipInfo()
    }

    override fun resetExpandState() {
        // The router sets both expand flags on SummaryControl to true, which makes canExpand
        // return true.
        router.resetExpandState()
    }

    override fun resetAiPanel() {
        router.resetAiPanel()
    }
}
