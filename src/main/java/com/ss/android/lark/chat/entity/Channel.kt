package com.ss.android.lark.chat.entity

/**
 * A chat as a channel of messages, by id.
 */
data class Channel(val id: String)
