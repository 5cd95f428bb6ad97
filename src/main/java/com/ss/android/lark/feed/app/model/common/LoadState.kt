package com.ss.android.lark.feed.app.model.common

/** Where the last load of the feed stands. */
enum class LoadState { NONE, LOADING, SUCCESS, FAILED }
