package com.ss.android.lark.general.search.fragment.common.resultview.state

/**
 * What the search page shows: the recommendations before a query, the results after one.
 */
enum class SearchMode { RECOMMEND, RESULT }
