package com.ss.android.lark.chat.entity.message.content

import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.export.entity.message.Content

/**
 * The content of a merge-forward message: the forwarded messages, from one chat.
 */
class MergeForwardContent(val fromChatName: String?, val messages: List<Message>) : Content()
