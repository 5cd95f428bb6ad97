package com.ss.android.lark.search.dto.info

/**
 * A search that an open-platform app adds to the search page: its app and its title.
 */
class SearchOpenSearchInfo(val appId: String, val title: String)
