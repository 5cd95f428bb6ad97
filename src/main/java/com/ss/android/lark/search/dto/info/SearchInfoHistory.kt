package com.ss.android.lark.search.dto.info

/**
 * A search that was made: its words and the results picked from it.
 */
data class SearchInfoHistory(val query: String, val infoList: List<SearchBaseInfo> = emptyList())
