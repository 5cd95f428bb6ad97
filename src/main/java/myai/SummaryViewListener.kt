/*
 * The callbacks SummaryControl makes to its listener. Through them it pulls the last summary and
 * the realtime subtitle state, and it pushes panel, summary-update, display-mode and transform
 * events. SummaryPresenter implements it.
 */
package myai

import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.mvpBase.MvpListener
import com.ss.android.vc.net.call.GetMeetingAISummaryCall

interface SummaryViewListener : MvpListener {
    fun onPanelShown()

    fun onPanelHidden()

    fun onSummaryUpdated(lastData: MeetingAISummaryData?, data: MeetingAISummaryData?, fromPush: Boolean, fromActionType: GetMeetingAISummaryCall.Companion.ActionType)

    /**
     * SummaryControl reads this once, in onPresenterCreate.
     */
    fun getLastSummary(): MeetingAISummaryData?

    fun isRealtimeSubtitleOn(): Boolean

    fun onDisplayModeChange(src: DisplayMode, dst: DisplayMode)

    fun onTransform(src: Int, dst: Int, event: Int)
}
