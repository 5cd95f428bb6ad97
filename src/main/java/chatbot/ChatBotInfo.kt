package chatbot

/**
 * The bot of a chat with a bot: its name, app and id.
 */
class ChatBotInfo {
    var name: String? = null
    var appId: String? = null
    var botId: String? = null
}
