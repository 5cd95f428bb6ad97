package im.chat.callback

import android.content.Context
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message

/**
 * 消息菜单处理接口
 * 负责处理消息点击和长按事件
 */
interface MessageMenuHandler {

    /**
     * 处理消息点击事件
     */
    fun onMessageClicked(context: Context, message: Message, chat: Chat)

    /**
     * 处理消息长按事件
     */
    fun onMessageLongClicked(context: Context, message: Message, chat: Chat)
}
