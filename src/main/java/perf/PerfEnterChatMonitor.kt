package perf

/** The enter-chat monitor under the name that its callers use. */
typealias PerfEnterChatMonitor = perfmonitor.PerfEnterChatMonitor
