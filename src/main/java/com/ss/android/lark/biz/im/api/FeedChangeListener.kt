package com.ss.android.lark.biz.im.api

/** A listener of the feed's changes under the name that its callers use. */
typealias FeedChangeListener = feedobserver.FeedObserver
