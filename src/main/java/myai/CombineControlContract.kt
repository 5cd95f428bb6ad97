/*
 * CombineControl implements this: the combine-active check and forwarding of AI usage updates.
 */
package myai

import com.ss.android.vc.mvpBase.MvpBaseView
import aiusage.AiUsage

interface CombineControlContract : MvpBaseView {
    fun isCombineActive(): Boolean
    fun notifyAiUsage(aiUsage: AiUsage, fromPush: Boolean)
}
