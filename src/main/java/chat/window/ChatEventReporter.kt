/*
 * Reports clicks on the chat main screen for a given chat, with optional extra parameters, and
 * builds that chat's parameters as JSON.
 */
package chat.window

import com.ss.android.lark.chat.entity.chat.Chat
import org.json.JSONObject

interface ChatEventReporter {
    fun sendImChatMainClick(
        chat: Chat,
        click: String,
        target: String,
        extraParams: Map<String, Any>? = null,
    )

    fun buildChatParams(chat: Chat): JSONObject
}
