package com.ss.android.lark.newemoji

/**
 * An emoji: its key, the text that stands for it in a message ("[Smile]"), the key of its image, and
 * whether the input offers it and whether it serves as a reaction.
 */
data class EmojiEntity(val key: String, val text: String, val imageKey: String, val isEmoji: Boolean, val isReaction: Boolean) {
    /** The text without its brackets. */
    val name: String
        get() = text.removePrefix("[").removeSuffix("]")
}
