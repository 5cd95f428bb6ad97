package com.ss.android.lark.search.dto.info

import com.ss.android.lark.chat.entity.chatter.Chatter

/** A user or bot found by search. */
class SearchChatterInfo : SearchBaseInfo() {
    var chatterType: Chatter.ChatterType? = null
}
