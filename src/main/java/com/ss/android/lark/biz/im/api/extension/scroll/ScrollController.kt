package com.ss.android.lark.biz.im.api.extension.scroll

/**
 * Controls the scrolling of the chat window's message list.
 */
interface ScrollController
