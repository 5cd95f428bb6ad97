/*
 * The queries and actions that SummaryPresenter passes to the router: MyAI panel state, AI usage,
 * summaries, expand state, CTA tip info and combine status. SummaryRouter implements it.
 */
package myai

import com.ss.android.vc.entity.MeetingAISummaryData
import aiusage.AiUsage

interface SummaryRouterContract {
    fun onClickAiPanel()

    fun isRealtimeSubtitleOn(): Boolean

    fun isMyAiOpen(): Boolean

    fun getAiUsage(): AiUsage?

    fun getLastSummary(): MeetingAISummaryData?

    fun canExpand(): Boolean

    fun refreshSummary()

    fun isPanelExpanded(): Boolean

    fun closeAiPanel()

    fun setCtaTipVisible(showCtaTip: Boolean)

    fun isCombineActive(): Boolean

    fun isSummaryReady(): Boolean

    fun showSummaryPanel()

    fun getCtaTipInfo(): Pair<Pair<String, Long>, Boolean>?

    fun resetExpandState()

    fun resetAiPanel()
}
