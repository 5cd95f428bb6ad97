/*
 * Holds three separate CompatibleSearchService instances, each built with true, and sends each
 * search method to a fixed one of them. searchWithCallback and searchWithCallbackC both use
 * service C, the first through searchAsync and the second through search. searchWithCallbackB uses
 * service A, and searchWithCallbackD uses service B. cancelSearch acts only on service A, so it
 * reaches only requests sent through searchWithCallbackB.
 */
package com.ss.android.lark.general.search.fragment

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.search.dto.SearchResponse
import com.ss.android.lark.search.dto.service.SearchContext
import com.ss.android.lark.search.service.compatible.CompatibleSearchService
import searchservice.SearchService

class SearchServiceHolder {
    private var searchServiceA: SearchService =
        CompatibleSearchService(true)

    private var searchServiceB: SearchService =
        CompatibleSearchService(true)


    private var searchServiceC: SearchService =
        CompatibleSearchService(true)



    fun searchWithCallbackC(requestId: String, context: SearchContext?, callback: IGetDataCallback<SearchResponse>) {
        searchServiceC.search(requestId, context, callback)
    }


    /**
     * The cancellation goes only to searchServiceA; requests made through services B and C are not
     * passed to it.
     */
    fun cancelSearch(requestId: String, context: SearchContext?) {
        searchServiceA.cancel(requestId, context)
    }

    fun searchWithCallback(
        requestId: String,
        context: SearchContext,
        callback: IGetDataCallback<SearchResponse>
    ) {
        searchServiceC.searchAsync(requestId, context, callback)
    }

    fun searchWithCallbackB(
        requestId: String,
        context: SearchContext,
        callback: IGetDataCallback<SearchResponse>
    ) {
        searchServiceA.searchAsync(requestId, context, callback)

    }

    fun searchWithCallbackD(
        requestId: String,
        context: SearchContext,
        callback: IGetDataCallback<SearchResponse>
    ) {
        searchServiceB.searchAsync(requestId, context, callback)
    }
}
