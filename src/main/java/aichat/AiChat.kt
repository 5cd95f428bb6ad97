package aichat

/** An AI chat mode's parameters under the name that its callers use. */
typealias AiChatModeInitParams = aimodel.AiChatModeInitParams

/** What an AI chat mode can do. */
data class ChatModeCapability(val aiChatModeId: String, val enabled: Boolean)

/** An action that a module asks My AI to take, with its data. */
data class ActionEvent(val name: String, val data: Map<String, String> = emptyMap())

/** A setting or gate value that My AI asks for or is told. */
data class SettingsEvent(val key: String, val value: String)

/** A business notification to My AI. */
data class NotificationEvent(val name: String, val data: Map<String, String> = emptyMap())
