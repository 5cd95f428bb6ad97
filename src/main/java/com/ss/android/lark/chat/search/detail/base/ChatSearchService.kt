package com.ss.android.lark.chat.search.detail.base

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.search.dto.SearchResponse
import com.ss.android.lark.search.dto.service.SearchContext

/**
 * Searches a chat: a first page, then the pages after the one that its context's cursor ends.
 */
interface ChatSearchService {
    fun search(path: String, context: SearchContext, callback: IGetDataCallback<SearchResponse>)

    fun loadMore(path: String, context: SearchContext, callback: IGetDataCallback<SearchResponse>)
}
