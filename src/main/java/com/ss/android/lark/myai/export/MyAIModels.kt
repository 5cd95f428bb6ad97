package com.ss.android.lark.myai.export

import com.ss.android.lark.myai.export.model.ChatContext

/** A My AI event, by name, with its data. */
data class MyAIEvent(val name: String, val data: Map<String, String> = emptyMap())

/** One message of a My AI chat: the user's or the AI's. */
data class MyAIMessage(val id: String, val fromAI: Boolean, val content: String)

/** A page of chat messages: [TYPE_HISTORY] when the chat loads, [TYPE_NEW] for new ones. */
data class PagedResult(val type: Int, val messages: List<MyAIMessage>) {
    companion object {
        const val TYPE_HISTORY = 1
        const val TYPE_NEW = 2
    }
}

/** Opens My AI's chat: from where, and with the scene and context it is about. */
data class OpenMyAIChatParams(val source: String = "", val sceneToken: String? = null, val chatContext: ChatContext? = null)

/** Whether My AI may be used and whether it is shown. */
data class UsableState(val usable: Boolean, val visible: Boolean)

/** My AI's floating chat's parameters under the name that its callers use. */
typealias GalleryPresenter = OpenMyAIChatParams
