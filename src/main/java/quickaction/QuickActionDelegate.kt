package quickaction

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MyAIQuickActionConfig
import meetingstate.MeetingInfo

/**
 * What a chat's quick actions ask of the module that opened the chat: the actions it offers, the
 * meeting they are about, and what a picked action does.
 */
interface QuickActionDelegate {
    fun getQuickActionConfigs(): MutableList<MyAIQuickActionConfig>

    fun isRecordingEnabled(): Boolean

    fun isSummaryEnabled(): Boolean

    fun getMeetingData(): MeetingInfo?

    fun getMeetingId(): String

    fun updateQuickActions(configs: MutableList<MyAIQuickActionConfig>)

    fun performAction(config: MyAIQuickActionConfig, speaker: InMeetingData.Speaker?)
}
