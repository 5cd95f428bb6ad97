/*
 * Gives a QuickActionDelegate the manager's quick-action configs, its recording and summary flags,
 * and its meeting data, then carries out actions on the manager's chat. updateQuickActions
 * rebuilds the chat's quick-action list on the UI thread. performAction first records the summary
 * flag, then sends the built item to the chat, then tracks the action.
 */
package com.ss.android.vc.meeting.module.myai.mvp

import com.ss.android.lark.pb.office_ai.QuickAction
import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.entity.ActionType
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MyAIQuickActionConfig
import com.ss.android.vc.statistics.event2.MyAIChatEvent
import com.ss.android.vc.statistics.event2.MyAIStatistics
import meetingstate.MeetingInfo
import quickaction.QuickActionDelegate

class MyAIActionDelegate(private val manager: MyAIManager): QuickActionDelegate {
    override fun getQuickActionConfigs(): MutableList<MyAIQuickActionConfig> {
        return manager.quickActionConfigs
    }

    override fun isRecordingEnabled(): Boolean {
        return manager.recordingEnabled
    }

    override fun isSummaryEnabled(): Boolean {
        return manager.summaryEnabled
    }

    override fun getMeetingData(): MeetingInfo? {
        return manager.meetingService?.meetingData?.getMeetingInfo()
    }

    override fun getMeetingId(): String {
        return manager.meetingService.meetingId
    }

    override fun updateQuickActions(configs: MutableList<MyAIQuickActionConfig>) {
        // The list is built inside the posted block, so configs is read when the block runs on the
        // UI thread, not when this method is called.
        ThreadUtils2.runOnUiThread {
            val quickActions = arrayListOf<QuickAction>().apply {
                configs.forEach {
                    add(it.getQuickAction().quickAction)
                }
            }
            // When myAIChat is null, the list is still built but nothing receives it.
            manager.myAIChat?.updateQuickActions(quickActions)
        }
    }

    override fun performAction(config: MyAIQuickActionConfig, speaker: InMeetingData.Speaker?) {
        // This is stored before the item is sent, so lastActionSummaryEnabled holds the summary
        // flag as it was at the moment of this action.
        manager.lastActionSummaryEnabled = isSummaryEnabled()
        // If createQuickActionItem returns null, nothing is sent, but the tracking below still
        // runs.
        manager.createQuickActionItem(config, speaker)?.let { item ->
            manager.myAIChat?.sendQuickAction(item)
        }
        MyAIChatEvent.trackQuickAction(
            manager.meetingService,
            manager.initMyAIParams?.chatId,
            CalcScrollPosConf.getActionKey(config)
        )
        // Only the two summarize types get the extra summary statistic, with "summary_meeting" or
        // "summary_speaker" as the action. Every other type is tracked only by trackQuickAction
        // above.
        if (config.type == ActionType.SUMMARIZE_MEETING) {
            MyAIStatistics.getInstance().trackSummaryAction(
                manager.meetingService?.videoChat,
                "summary_meeting", "vc_chat", manager.isEmbeddedMode()
            )
        } else if (config.type == ActionType.SUMMARIZE_PARTICIPANT) {
            MyAIStatistics.getInstance().trackSummaryAction(
                manager.meetingService?.videoChat,
                "summary_speaker",
                "vc_chat",
                manager.isEmbeddedMode()
            )
        }
    }
}
