package app.chat

import chatitem.ChatItem

/**
 * 聊天列表项数据提供服务
 */
interface ChatItemProvider {

    /**
     * @return ChatItem列表
     */
    fun getChatItems(): List<ChatItem>?
}
