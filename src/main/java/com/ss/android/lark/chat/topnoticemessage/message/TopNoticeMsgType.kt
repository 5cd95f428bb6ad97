package com.ss.android.lark.chat.topnoticemessage.message

/** What a chat's top notice shows: a message, or the chat's announcement. */
enum class TopNoticeMsgType { Message, Announcement }
