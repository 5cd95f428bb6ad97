package aimodel

/** A scene that an AI chat is about: its id and its kind (a meeting, a doc). */
data class AiSceneObject(val first: String, val second: String)

/** Opens an AI chat mode: the chat it belongs to, and its scene. */
data class AiChatModeInitParams(val chatId: String, val aiChatModeId: String = "", val scene: AiSceneObject? = null)

/** The AI chat session an answer came from. */
data class ChatSession(val chatId: String, val aiChatModeId: String)
