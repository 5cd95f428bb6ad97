package com.ss.android.lark.biz.im.api

/**
 * An observer of the IM module, kept in the observer registry: hears the feed change.
 */
interface ImObserver {
    fun onFeedChanged()
}
