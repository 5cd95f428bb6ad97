/*
 * Turns text requests into spanned text and into StaticLayouts, checking the cache store first
 * when one is set and storing each new result. parse and render are synchronized, so the counters
 * and the store are used by one caller at a time. getStatistics snapshots the counters together
 * with the store's evictions. Subclasses replace parseText and layoutOf for their own request
 * types.
 */
package com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender

import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.util.Linkify
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2.TextCacheStoreV2
import com.ss.android.lark.log.Log
import render.AttachmentPanel
import render.TextRenderService

/**
 * Parses plain texts, with their web links made links, and lays them out at a width, through its
 * cache store when it has one; it counts its work and its cache hits.
 */
open class TextRenderEngine {
    /**
     * These are data classes, so requests with equal fields are equal keys and hit the same cache
     * entry.
     */
    data class TextParseRequest(val text: String) : TextRenderService.ParseRequest

    data class TextRenderRequest(val text: String, val width: Int, val textSize: Float) : TextRenderService.RenderRequest

    private var store: AttachmentPanel? = null
    private var logEnabled = false
    private var parses = 0
    private var parseHits = 0
    private var renders = 0
    private var renderHits = 0

    fun setCacheStore(cacheStore: AttachmentPanel) {
        store = cacheStore
    }

    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    /**
     * Accepts only TextParseRequest; any other request type throws ClassCastException unless a
     * subclass overrides this method.
     */
    protected open fun parseText(request: TextRenderService.ParseRequest): CharSequence =
        SpannableString((request as TextParseRequest).text).also { Linkify.addLinks(it, Linkify.WEB_URLS) }

    /**
     * Calls parseText directly, so the layout's text skips both the parsed-text cache and the
     * parse counters.
     */
    protected open fun layoutOf(request: TextRenderService.RenderRequest): Layout {
        val r = request as TextRenderRequest
        return layout(parseText(TextParseRequest(r.text)), r.width, r.textSize)
    }

    /**
     * Widths below one become one.
     */
    protected fun layout(text: CharSequence, width: Int, textSize: Float): Layout =
        StaticLayout.Builder.obtain(text, 0, text.length, TextPaint().apply { this.textSize = textSize }, width.coerceAtLeast(1)).build()

    @Synchronized
    fun parse(request: TextRenderService.ParseRequest): CharSequence {
        // The count rises before the lookup, so it includes hits. Three parses of one request with
        // a store give 3 parses and 2 hits; without a store, hits stay at 0.
        parses++
        store?.getParsedText(request)?.let { parseHits++; return it }
        return parseText(request).also { store?.putParsedText(request, it) }.also { log("parse", request) }
    }

    @Synchronized
    fun render(request: TextRenderService.RenderRequest): Layout {
        renders++
        store?.getLayout(request)?.let { renderHits++; return it }
        return layoutOf(request).also { store?.setLayout(request, it) }.also { log("render", request) }
    }

    private fun log(what: String, request: Any) {
        if (logEnabled) Log.i("TextRenderEngine", "$what $request")
    }

    fun getStatistics() = RenderStatistics(parses, parseHits, renders, renderHits, evictions())

    /**
     * Only the two known store types report evictions; no store, or any other kind of store, gives
     * 0.
     */
    private fun evictions() = when (val s = store) {
        is TextCacheStore -> s.evictCount
        is TextCacheStoreV2 -> s.evictCount
        else -> 0
    }
}
