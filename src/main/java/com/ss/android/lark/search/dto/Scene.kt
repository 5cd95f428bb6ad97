package com.ss.android.lark.search.dto

/**
 * Where a search is made.
 */
class Scene {
    enum class Type { SEARCH_MESSAGE, SEARCH_LINK, SEARCH_FILE }
}
