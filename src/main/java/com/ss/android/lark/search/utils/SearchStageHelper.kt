package com.ss.android.lark.search.utils

/**
 * The stage of a search as flags: whether more results follow, whether a second stage can be
 * searched, and whether anything was found.
 */
object SearchStageHelper {
    const val HAS_MORE = 1
    const val SECONDARY_SEARCHABLE = 2
    const val HAS_CONTENT = 4

    fun computeStage(hasMore: Boolean, secondarySearchable: Boolean, hasContent: Boolean): Int =
        (if (hasMore) HAS_MORE else 0) or (if (secondarySearchable) SECONDARY_SEARCHABLE else 0) or (if (hasContent) HAS_CONTENT else 0)
}
