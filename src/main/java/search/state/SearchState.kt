package search.state

import com.ss.android.lark.search.dto.info.SearchBaseInfo

/**
 * What a chat search had found, with its filters, to restore the search with.
 */
class SearchState(val results: List<SearchBaseInfo>, private val chatterIds: List<String>, private val filterInfo: FilterInfo) {
    /** The link filters: sharers, and the time range in seconds (0 when open). */
    class FilterInfo(@JvmField val fileSharerIds: List<String>, @JvmField val linkStartTime: Long, @JvmField val linkEndTime: Long)

    fun getChatterIds() = chatterIds

    fun getFilterInfo() = filterInfo
}
