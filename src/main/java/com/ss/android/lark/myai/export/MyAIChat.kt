package com.ss.android.lark.myai.export

import com.ss.android.lark.myai.api.MyAIApi
import com.ss.android.lark.pb.office_ai.QuickAction

/**
 * A My AI chat that another module opened: the quick actions it offers, and the actions sent into it,
 * each asked of My AI as a prompt with the extra parameters of the chat's opener.
 */
class MyAIChat(private val api: MyAIApi, val params: MyAIChatParams) {
    var quickActions: List<QuickAction> = emptyList()
        private set

    fun updateQuickActions(actions: List<QuickAction>) {
        quickActions = actions
    }

    fun sendQuickAction(action: QuickAction) {
        val extra = params.extraParamsProvider?.getExtraParams(action).orEmpty()
        api.getInputChannel().trySend((listOf(action.prompt) + extra.map { "${it.key}=${it.value}" }).joinToString("\n"))
    }
}
