package com.ss.android.lark.chat.entity.thread

import com.ss.android.lark.chat.entity.chat.Chat

/**
 * A topic group: a group chat whose messages are topics; with its chat when that was asked for.
 */
class TopicGroup(val id: String, val participantCount: Int, val chat: Chat?)
