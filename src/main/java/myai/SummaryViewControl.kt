/*
 * Callbacks that show or hide the summary panel, follow display-mode changes and transforms, and
 * deliver each summary update.
 */
package myai

import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.net.call.GetMeetingAISummaryCall

/**
 * The summary panel's view control: told what the summary presenter forwards.
 */
interface SummaryViewControl {
    fun onPanelShown()

    fun onPanelHidden()

    fun onDisplayModeChange(src: DisplayMode, dst: DisplayMode)

    fun onTransform(src: Int, dst: Int, event: Int)

    /**
     * Carries the previous and the new summary, whether a push brought it, and which fetch action
     * asked.
     */
    fun onSummaryUpdated(lastData: MeetingAISummaryData?, data: MeetingAISummaryData?, fromPush: Boolean, fromActionType: GetMeetingAISummaryCall.Companion.ActionType)
}
