package myai

import aiusage.AiUsage

/**
 * The combine panel's view control: shows the AI usage that the combine presenter forwards.
 */
interface CombineViewControl {
    fun notifyAiUsage(aiUsage: AiUsage, fromPush: Boolean)
}
