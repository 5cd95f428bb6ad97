package com.ss.android.lark.biz.im.api.extension.list

/**
 * An extra that a commit of the message list carries: which page of messages it loaded.
 */
data class PagedResult(val page: Int)
