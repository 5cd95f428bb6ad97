/*
 * Declares how a chat is opened from an entry point and whether that entry is allowed; the
 * group-disabled state comes back through a callback.
 */
package app.chat

import android.content.Context
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.chat.Chat

/**
 * 聊天入口处理服务接口
 */
interface ChatEntryHandler {

    fun openWithParams(
        chatId: String,
        chatOwnerId: String,
        context: Context,
        isGroup: Boolean,
        isSuperGroup: Boolean,
        chatterCount: Int
    )

    /**
     * Same as openWithParams, but without the isGroup flag.
     */
    fun openSingleChat(
        chatId: String,
        chatOwnerId: String,
        context: Context,
        isSuperGroup: Boolean,
        chatterCount: Int
    )

    fun isGroupDisabled(chatId: String, callback: IGetDataCallback<Boolean>)

    fun isEntryEnabled(chat: Chat): Boolean

}
