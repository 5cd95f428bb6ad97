package com.ss.android.lark.chat.entity.chat

/**
 * A chat's name and, for a chat with a bot, the bot's app and id.
 */
class ChatMeta(val name: String?, val botInfo: BotInfo?) {
    class BotInfo(val appId: String?, val botId: String)
}
