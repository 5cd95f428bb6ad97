package com.ss.android.lark.chat.search.entity

import com.ss.android.lark.search.dto.info.SearchBaseInfo

/**
 * A page of the results of a search inside a chat, and whether more follow.
 */
class ChatInsideSearchResponse(val results: List<SearchBaseInfo>, val hasMore: Boolean)
