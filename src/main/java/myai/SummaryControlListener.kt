/*
 * The operations SummaryControl offers to other classes: setting expand flags and checking
 * canExpand; analytics reports for page views, CTA tips, panel fraction, duration and content
 * actions; and panel and summary-update events. SummaryRouter and CombineRouter reach the control
 * through this interface.
 */
package myai

import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.net.call.GetMeetingAISummaryCall

interface SummaryControlListener : MvpBaseView {
    fun setAlreadyExpanded(alreadyExpanded: Boolean)

    fun setManualExpanded(manualExpand: Boolean)

    fun canExpand(): Boolean

    fun reportPageView(pageType: String, isMyAIOpen: Boolean)

    /**
     * aiCtaTips has the same nested pair shape that SummaryRouterContract.getCtaTipInfo returns.
     */
    fun reportCtaTip(pageType: String, action: String, isMyAIOpen: Boolean, aiCtaTips: Pair<Pair<String, Long>, Boolean>?)

    fun reportPanelFraction(panelFractionBefore: Float, panelFractionAfter: Float, panelHeight: Int, isMyAIOpen: Boolean)

    fun reportDuration(action: String, isMyAIOpen: Boolean, duration: Long, content: MeetingAISummaryData?)

    fun reportContentAction(pageType: String, action: String, isMyAIOpen: Boolean, contentType: String)

    fun onPanelShown()

    fun onPanelHidden()

    fun onSummaryUpdated(lastData: MeetingAISummaryData?, data: MeetingAISummaryData?, fromPush: Boolean, fromActionType: GetMeetingAISummaryCall.Companion.ActionType)
}
