package search.state

import com.ss.android.lark.search.dto.info.SearchBaseInfo
import search.request.SearchFilterParams

/**
 * Keeps the last chat search's results and filters, so that the search page can be restored.
 */
class SearchStateStore private constructor() {
    @Volatile
    var state: SearchState? = null
        private set

    fun save(results: List<SearchBaseInfo>, params: SearchFilterParams) {
        val filter = params.filter
        state = SearchState(results, params.chatterIds,
            SearchState.FilterInfo(filter?.linkSharerIds.orEmpty(), filter?.linkStartTime ?: 0L, filter?.linkEndTime ?: 0L))
    }

    companion object {
        private val INSTANCE = SearchStateStore()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
