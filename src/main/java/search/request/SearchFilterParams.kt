package search.request

import com.ss.android.lark.chat.search.NetSearchRequest

/**
 * The filters that a chat search's state keeps.
 */
class SearchFilterParams {
    var chatterIds: List<String> = emptyList()
    var filter: NetSearchRequest.Filter? = null
}
