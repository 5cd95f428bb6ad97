package com.ss.android.lark.biz.im.api

/** A topic thread of a chat: its id and its title. */
data class ThreadTopic(val id: String, val title: String)
