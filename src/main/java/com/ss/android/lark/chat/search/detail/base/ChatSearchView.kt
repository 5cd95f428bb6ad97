package com.ss.android.lark.chat.search.detail.base

import com.ss.android.lark.search.dto.info.SearchBaseInfo

/**
 * The view of a search inside a chat: shows all the results found so far.
 */
interface ChatSearchView {
    fun showResults(results: List<SearchBaseInfo>)
}
