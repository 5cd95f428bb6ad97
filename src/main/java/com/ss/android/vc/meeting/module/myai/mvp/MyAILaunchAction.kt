/*
 * Launches MyAI for the given meeting tool ids. It marks the manager as pending and builds chat
 * params from the manager's common params and a new quick-action handler. It then asks the MyAI
 * dependency to create the chat, stores the result on the manager, and starts myAILaunchCoroutine
 * in the manager's scope. The two nested providers give the chat a fresh copy of the common params
 * with the meeting id as its scene, and extra params that add the locale.
 */
package com.ss.android.vc.meeting.module.myai.mvp

import aimodel.AiSceneObject
import com.ss.android.lark.myai.export.MyAIChatParams
import com.ss.android.lark.myai.export.MyAIExtraParamsProvider
import com.ss.android.lark.myai.export.model.ChatContext
import com.ss.android.lark.pb.office_ai.QuickAction
import com.ss.android.vc.dependency.OwnerChecker
import com.ss.android.vc.dependency.VcDependencies
import kotlinx.coroutines.launch
import quickaction.QuickActionHandler
import vcmodule.VcModule

class MyAILaunchAction(
    private val lifecycleActivity: OwnerChecker,
    private val manager: MyAIManager,
    private val initMyAIParams: IconAdapterHost
): Function1<List<String>, Unit> {

    override fun invoke(meetingToolIds: List<String>) {
        // With no top activity, the method returns at once: the pending flag is left alone, and no
        // chat or coroutine is started.
        val topActivity = lifecycleActivity.topActivity ?: return
        // Only the first tool id is kept. An empty list gives a one-element list that holds an
        // empty string.
        val toolIds = arrayListOf(meetingToolIds.firstOrNull() ?: "")

        val initParams = manager.commonParams
        manager.isMyAIPending = true

        // The chat is only created when the MyAI dependency is available
        manager.myAIChat = VcDependencies.getMyAIDependency()?.let { dependency ->
            val params = MyAIChatParams.Builder(initMyAIParams.chatId, initMyAIParams.chatMode).apply {
                setChatContextProvider(ChatContextProvider(manager, initParams))
                setExtraParamsProvider(QuickActionParamsProvider(initParams))
                // The navigation bar is shown only outside embedded mode, and the embedded flag
                // passes the same mode to the chat.
                setShowNavigationBar(!manager.isEmbeddedMode())
                setEmbedded(manager.isEmbeddedMode())
                setEnableQuickAction(true)
                setSource("vc")
                setToolIds(toolIds)
                // Each launch replaces the manager's quickActionHandler with a new one built over
                // manager.quickActionDelegate.
                manager.quickActionHandler = QuickActionHandler(manager.quickActionDelegate)
                manager.quickActionHandler?.let {
                    setQuickActionHandler(it)
                }
            }.build()
            dependency.createMyAIChat(topActivity, params)
        }
        // This coroutine is launched even when myAIChat was set to null because the dependency is
        // missing.
        manager.myAIScope.launch {
            myAILaunchCoroutine(manager)
        }
    }

    private class ChatContextProvider(
        private val manager: MyAIManager,
        private val commonParams: Map<String, String>): () -> ChatContext {
        override fun invoke(): ChatContext {
            // The map is copied on every call, so each ChatContext gets its own map holding the
            // common params.
            val map = hashMapOf<String, String>().apply { putAll(commonParams) }
            return ChatContext(map, AiSceneObject(manager.meetingService.meetingId, "MEETING"))
        }
    }

    private class QuickActionParamsProvider(
        private val params: Map<String, String>): MyAIExtraParamsProvider {
        override fun getExtraParams(quickAction: QuickAction?): Map<String, String> {
            return mutableMapOf<String, String>().apply {
                val languageDependency = VcModule.getInstance().languageDependency
                if (languageDependency != null) {
                    put(
                        "vc_locale",
                        languageDependency.getLanguageLocalTag(languageDependency.languageSetting)
                    )
                }
                // params is applied after "vc_locale", so a "vc_locale" key inside params replaces
                // the value from the language dependency.
                putAll(params)
            }
        }
    }
}
