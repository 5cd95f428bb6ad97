package com.ss.android.lark.search.dto.info

import com.ss.android.lark.chat.entity.chat.Chat

/** A chat found by search, with its member count and type. */
class SearchChatInfo : SearchBaseInfo() {
    var memberCount = 0
    var chatType: Chat.Type? = null
}
