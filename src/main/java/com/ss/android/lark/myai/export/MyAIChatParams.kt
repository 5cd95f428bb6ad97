package com.ss.android.lark.myai.export

import com.ss.android.lark.myai.export.model.ChatContext
import com.ss.android.lark.pb.office_ai.QuickAction
import quickaction.QuickActionHandler

/**
 * A My AI chat that another module opens: the chat and its mode, the context it is about, how it
 * shows, where it is opened from, and its quick actions.
 */
class MyAIChatParams private constructor(builder: Builder) {
    val chatId = builder.chatId
    val chatMode = builder.chatMode
    val chatContextProvider = builder.chatContextProvider
    val extraParamsProvider = builder.extraParamsProvider
    val showNavigationBar = builder.showNavigationBar
    val embedded = builder.embedded
    val enableQuickAction = builder.enableQuickAction
    val source = builder.source
    val toolIds = builder.toolIds
    val quickActionHandler = builder.quickActionHandler

    class Builder(val chatId: String, val chatMode: Boolean) {
        var chatContextProvider: (() -> ChatContext)? = null
        var extraParamsProvider: MyAIExtraParamsProvider? = null
        var showNavigationBar = true
        var embedded = false
        var enableQuickAction = false
        var source = ""
        var toolIds: List<String> = emptyList()
        var quickActionHandler: QuickActionHandler? = null

        fun setChatContextProvider(provider: () -> ChatContext) = apply { chatContextProvider = provider }
        fun setExtraParamsProvider(provider: MyAIExtraParamsProvider) = apply { extraParamsProvider = provider }
        fun setShowNavigationBar(show: Boolean) = apply { showNavigationBar = show }
        fun setEmbedded(embedded: Boolean) = apply { this.embedded = embedded }
        fun setEnableQuickAction(enable: Boolean) = apply { enableQuickAction = enable }
        fun setSource(source: String) = apply { this.source = source }
        fun setToolIds(ids: List<String>) = apply { toolIds = ids }
        fun setQuickActionHandler(handler: QuickActionHandler) = apply { quickActionHandler = handler }
        fun build() = MyAIChatParams(this)
    }
}

/** The parameters that a chat's quick action carries besides its own. */
interface MyAIExtraParamsProvider {
    fun getExtraParams(quickAction: QuickAction?): Map<String, String>
}
