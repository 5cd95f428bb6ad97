package chatbotapi;

import chatbot.ChatBotInfo;

/**
 * The bot of a chat with a bot.
 */
public interface ChatBotDependency {
    ChatBotInfo getChatBotInfo(String chatId);
}
