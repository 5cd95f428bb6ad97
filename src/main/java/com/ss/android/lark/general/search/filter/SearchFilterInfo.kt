package com.ss.android.lark.general.search.filter

/**
 * The filters set on the search page: by key, each filter's picked values.
 */
class SearchFilterInfo {
    val values = LinkedHashMap<String, List<String>>()

    /** The filters as one key, the same for the same filters. */
    fun key() = values.entries.joinToString(";") { (k, v) -> "$k=" + v.joinToString(",") }
}
