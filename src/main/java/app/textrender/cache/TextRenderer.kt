/*
 * Singleton TextRenderService that owns two engines, one for TextRenderEngine requests and one for
 * V2 requests, and dispatches parse and render calls by request type. setCache stores the panel
 * and wires its stores into the engines. A single-generation store goes to its matching engine,
 * while a TextRenderCache supplies both. mergeMetrics reports statistics according to the kind of
 * panel last set.
 */
package app.textrender.cache

import android.text.Layout
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.RenderStatistics
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.TextCacheStore
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.TextRenderEngine
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2.TextCacheStoreV2
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2.TextParseRequestV2
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2.TextRenderEngineV2
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2.TextRenderRequestV2
import render.AttachmentPanel
import render.TextRenderService

class TextRenderer : TextRenderService {
    /**
     * The shared instance is exposed as a static field for Java callers. The constructor stays
     * public, so separate instances with their own engines can still exist.
     */
    companion object { @JvmField val instance = TextRenderer() }

    private var cache: AttachmentPanel? = null

    fun getCache(): AttachmentPanel? = cache

    private val textCache = TextRenderEngine()
    private val richCache = TextRenderEngineV2()

    /**
     * The checks are independent. A panel matching none of them, including null, leaves each
     * engine with whatever store it had before.
     */
    private fun routeCache(cacheStore: AttachmentPanel?) {
        if (cacheStore is TextCacheStore) {
            textCache.setCacheStore(cacheStore)
        }
        if (cacheStore is TextCacheStoreV2) {
            richCache.setCacheStore(cacheStore)
        }
        if (cacheStore is TextRenderCache) {
            textCache.setCacheStore(cacheStore.charSequenceCache)
            richCache.setCacheStore(cacheStore.layoutCache)
        }
    }

    /**
     * An unrecognised request type yields an empty CharSequence rather than null, unlike
     * getLayout.
     */
    override fun getText(request: TextRenderService.ParseRequest): CharSequence {
        return when (request) {
            is TextRenderEngine.TextParseRequest -> textCache.parse(request)
            is TextParseRequestV2 -> richCache.parse(request)
            else -> ""
        }
    }

    override fun getLayout(request: TextRenderService.RenderRequest): Layout? {
        return when (request) {
            is TextRenderEngine.TextRenderRequest -> textCache.render(request)
            is TextRenderRequestV2 -> richCache.render(request)
            else -> null
        }
    }

    /**
     * The field is assigned before routing, so getCache and mergeMetrics reflect the new panel
     * even when routeCache wires nothing.
     */
    override fun setCache(value: AttachmentPanel?) {
        cache = value
        routeCache(value)
    }

    /**
     * Chooses by the panel type, not by which stores the engines actually hold. For example, with
     * a TextRenderCache set and parse counts of 3 and 5 from the two engines, the result reports
     * 8. With null or an unknown panel, the result is null.
     */
    fun mergeMetrics(): RenderStatistics? {
        return when (cache) {
            is TextCacheStore -> textCache.getStatistics()
            is TextCacheStoreV2 -> richCache.getStatistics()
            is TextRenderCache -> {
                val leftMetrics = textCache.getStatistics()
                val rightMetrics = richCache.getStatistics()
                RenderStatistics(
                    leftMetrics.parseCount() + rightMetrics.parseCount(),
                    leftMetrics.parseHitCount() + rightMetrics.parseHitCount(),
                    leftMetrics.renderCount() + rightMetrics.renderCount(),
                    leftMetrics.renderHitCount() + rightMetrics.renderHitCount(),
                    leftMetrics.evictCount() + rightMetrics.evictCount()
                )
            }
            else -> return null
        }
    }

    /**
     * Applies the same flag to both engines.
     */
    fun setLogging(log: Boolean) {
        textCache.setLogEnabled(log)
        richCache.setLogEnabled(log)
    }

}
