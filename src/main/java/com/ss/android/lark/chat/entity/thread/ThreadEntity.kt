package com.ss.android.lark.chat.entity.thread

import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message

/**
 * A thread of a chat: its root message, who started it, and how many replies it has.
 */
class ThreadEntity(val id: String, val rootMessage: Message, val chatter: Chatter, val replyCount: Int)
