package quickaction

import com.ss.android.lark.pb.office_ai.QuickAction
import com.ss.android.vc.entity.InMeetingData

/**
 * A chat's quick actions: once the chat is up it offers the delegate's actions, and an action that
 * the user picks runs through the delegate.
 */
class QuickActionHandler(private val delegate: QuickActionDelegate) {
    fun onChatReady() = delegate.updateQuickActions(delegate.getQuickActionConfigs())

    /** An action that the delegate does not offer is ignored. */
    fun onQuickActionClick(action: QuickAction, speaker: InMeetingData.Speaker?) {
        delegate.getQuickActionConfigs().firstOrNull { it.getQuickAction().quickAction === action }?.let { delegate.performAction(it, speaker) }
    }
}
