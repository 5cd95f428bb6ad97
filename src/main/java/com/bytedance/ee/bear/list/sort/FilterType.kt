package com.bytedance.ee.bear.list.sort

/** What a folder's list shows: everything, or only wiki pages. */
enum class FilterType(val type: Int) {
    ALL(0),
    WIKI(1),
}
