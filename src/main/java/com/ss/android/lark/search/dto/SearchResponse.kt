package com.ss.android.lark.search.dto

import com.ss.android.lark.search.dto.info.SearchBaseInfo

/**
 * A page of a search's results, whether more follow, and the words to show with it.
 */
class SearchResponse(private val infoList: List<SearchBaseInfo>, private val hasMore: Boolean, private val copyWritingInfo: String? = null) {
    fun getInfoList() = infoList

    fun isHasMore() = hasMore

    fun isEmpty() = infoList.isEmpty()

    /** Only the first stage is searched here. */
    fun isSecondaryStageSearchable() = false

    fun getCopyWritingInfo() = copyWritingInfo
}
