package com.ss.android.lark.feed.app.refactor.controller

/**
 * The log tags of the feed.
 */
object LogTags {
    @JvmField
    val tags = Tags("Feed")

    class Tags(private val prefix: String) {
        fun tag(name: String) = "$prefix.$name"
    }
}
