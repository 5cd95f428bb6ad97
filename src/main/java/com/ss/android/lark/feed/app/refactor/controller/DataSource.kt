package com.ss.android.lark.feed.app.refactor.controller

/** The feed's source under the name that its callers use. */
typealias DataSource = up3.FeedSource
