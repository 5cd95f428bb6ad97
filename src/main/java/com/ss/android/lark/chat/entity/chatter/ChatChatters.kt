package com.ss.android.lark.chat.entity.chatter

/** The members of a chat under the name that its callers use. */
typealias ChatChatters = ChatChattersResult
