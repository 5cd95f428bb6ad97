package com.ss.android.lark.statistics.chat

/**
 * The extra parameters of chat tracking events.
 */
class ChatHitPointExtraParams {
    /** Where link previews were updated. */
    enum class Occasion { CHAT, PIN }

    /** Where a link preview was seen, by its tracking value. */
    enum class UrlAnalysisScene(val value: String) {
        CHAT("chat"), PIN("pin"), UNKNOWN("unknown");

        companion object {
            fun fromValue(value: String?) = values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
