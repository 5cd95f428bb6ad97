/*
 * CombinePresenter implements this to receive AI usage updates from CombineControl.
 */
package myai

import com.ss.android.vc.mvpBase.MvpListener
import aiusage.AiUsage

interface CombineControlListener : MvpListener {
    fun notifyAiUsage(aiUsage: AiUsage, fromPush: Boolean)
}
