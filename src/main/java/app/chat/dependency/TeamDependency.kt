package app.chat.dependency

/**
 * What the chat module asks of the host about teams.
 */
interface TeamDependency
