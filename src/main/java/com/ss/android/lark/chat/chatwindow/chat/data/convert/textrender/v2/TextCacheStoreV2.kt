package com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2

import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.TextCacheStore
import render.AttachmentPanel

/**
 * The cache store of the rich-text engine, kept apart from the plain-text engine's.
 */
class TextCacheStoreV2 private constructor(private val store: TextCacheStore) : AttachmentPanel by store {
    constructor(charSequenceCacheSize: Int, layoutCacheSize: Int) : this(TextCacheStore(charSequenceCacheSize, layoutCacheSize))

    val evictCount get() = store.evictCount
}
