package com.ss.android.lark.chat.entity.reaction

/**
 * One reaction on a message, with who reacted.
 */
data class ReactionInfo(val reaction: Reaction, val chatterIds: List<String>) {
    data class Reaction(val type: String, val count: Int)
}
