/*
 * Holds two separate LRU caches, parsed texts by parse request and layouts by render request, and
 * serves the AttachmentPanel calls from them.
 */
package com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender

import android.text.Layout
import android.util.LruCache
import render.AttachmentPanel
import render.TextRenderService

/**
 * A cache of parsed texts and of layouts, each holding at most its size of the latest results, by
 * request; it counts what it evicts.
 */
class TextCacheStore(charSequenceCacheSize: Int, layoutCacheSize: Int) : AttachmentPanel {
    /**
     * Counts the entries dropped to keep a cache within its size and those removed by clearCache;
     * replacing the value of a key already present is not counted.
     */
    var evictCount = 0
        private set
    private val texts = counting<TextRenderService.ParseRequest, CharSequence>(charSequenceCacheSize)
    private val layouts = counting<TextRenderService.RenderRequest, Layout>(layoutCacheSize)

    /**
     * A size of zero or less becomes one, since LruCache needs a positive size. With size 200, the
     * 201st distinct key drops the least recently used entry.
     */
    private fun <K : Any, V : Any> counting(size: Int) = object : LruCache<K, V>(size.coerceAtLeast(1)) {
        override fun entryRemoved(evicted: Boolean, key: K, oldValue: V, newValue: V?) {
            if (evicted) evictCount++
        }
    }

    override fun setLayout(renderRequest: TextRenderService.RenderRequest, layout: Layout) {
        layouts.put(renderRequest, layout)
    }

    override fun putParsedText(parseRequest: TextRenderService.ParseRequest, charSequence: CharSequence) {
        texts.put(parseRequest, charSequence)
    }

    override fun getLayout(renderRequest: TextRenderService.RenderRequest): Layout? = layouts.get(renderRequest)

    override fun getParsedText(parseRequest: TextRenderService.ParseRequest): CharSequence? = texts.get(parseRequest)

    override fun clearCache() {
        texts.evictAll()
        layouts.evictAll()
    }
}
