package com.ss.android.vc.meeting.module.myai.mvp

import aiusage.AiUsage
import android.view.View
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.entity.MeetingAISummaryData

/**
 * The meeting AI module as other modules reach it.
 */
interface IMyAIControl {
    fun openMyAIPage(input: String)

    // What the status bar asks of the meeting AI.
    fun canShowAIUsage(): Boolean

    fun isSubtitleOn(): Boolean

    fun isMyAIReady(): Boolean

    val aiSummaryState: Pair<Boolean, Pair<String, VcI18nKeyInfo>>?

    fun showAnchorView(anchorView: View?)

    fun openMyAI(view: View)

    fun showMyAIEntry(anchor: View?)

    fun attachEntryAnchor(anchor: View)

    val isEnabled: Boolean

    val aiUsage: AiUsage?

    val meetingAISummary: MeetingAISummaryData?

    /** Whether the AI panel shows its popup (expanded). */
    val isShowingPopup: Boolean

    val isAIUsageExhausted: Boolean

    /** The pending CTA tip: its text and time, and whether it shows. */
    val pendingAIState: Pair<Pair<String, Long>, Boolean>?

    fun refreshSummary()

    fun closePanel(fromUser: Boolean)

    fun gotoAIUsageBuyPage()

    fun resetState()
}
