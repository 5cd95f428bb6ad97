package com.ss.android.lark.search.dto.info

/**
 * One result of a search.
 */
open class SearchBaseInfo(private val id: String) {
    fun getId() = id
}
