package app.chat

import android.content.Context
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.chat.Chat

/**
 * 打开聊天服务接口
 */
interface ChatOpener {

    /**
     * @param context     上下文
     * @param chat        聊天实体
     * @param openChat    是否打开聊天
     * @param callback    回调
     */
    fun enterChat(
        context: Context,
        chat: Chat,
        openChat: Boolean,
        callback: IGetDataCallback<Chat>
    )
}
