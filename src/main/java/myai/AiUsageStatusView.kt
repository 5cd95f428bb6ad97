package myai

import aiusage.AiUsage
import com.ss.android.vc.meeting.module.RootControl

/**
 * The combine panel's view on the meeting screen: the AI usage that the server reports shows the
 * meeting AI's entry on the status bar.
 */
class AiUsageStatusView(private val rootControl: RootControl) : CombineViewControl {
    override fun notifyAiUsage(aiUsage: AiUsage, fromPush: Boolean) {
        rootControl.statusBarControl?.updateAIUsage(aiUsage)
    }
}
