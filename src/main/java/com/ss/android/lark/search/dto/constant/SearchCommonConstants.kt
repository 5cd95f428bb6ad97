package com.ss.android.lark.search.dto.constant

/** Constants shared by the search pages. */
object SearchCommonConstants {
    /** The kind of feed card that a search result opens. */
    enum class FeedType
}
