package searchservice

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.search.dto.SearchResponse
import com.ss.android.lark.search.dto.service.SearchContext

/**
 * Searches: each request by its id, answered on the callback, unless cancelled first.
 */
interface SearchService {
    fun search(requestId: String, context: SearchContext?, callback: IGetDataCallback<SearchResponse>)

    fun searchAsync(requestId: String, context: SearchContext, callback: IGetDataCallback<SearchResponse>)

    fun cancel(requestId: String, context: SearchContext?)
}
