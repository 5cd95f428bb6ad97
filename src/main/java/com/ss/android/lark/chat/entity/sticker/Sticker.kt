package com.ss.android.lark.chat.entity.sticker

/** A sticker that a user sends. */
class Sticker(val key: String)
