package perfmonitor

/**
 * Measures how long entering a chat takes.
 */
class PerfEnterChatMonitor
