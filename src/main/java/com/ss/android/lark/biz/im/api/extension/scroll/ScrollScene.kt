package com.ss.android.lark.biz.im.api.extension.scroll

/**
 * Why a message list scrolls.
 */
enum class ScrollScene { LATEST, POSITION, SEARCH, UNREAD }
