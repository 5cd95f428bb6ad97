package com.ss.android.lark.search.dto

/**
 * Where a search is made, each scene with its number.
 */
class Scene {
    enum class Type(val number: Int) { UNKNOWN(0), SEARCH_GLOBAL(1), SEARCH_MESSAGE(2), SEARCH_LINK(3), SEARCH_FILE(4) }
}
