package com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender

/**
 * How often a text engine parsed and laid out texts, how often its cache had the result, and how
 * many results its cache evicted.
 */
class RenderStatistics(
    private val parseCount: Int,
    private val parseHitCount: Int,
    private val renderCount: Int,
    private val renderHitCount: Int,
    private val evictCount: Int,
) {
    fun parseCount() = parseCount

    fun parseHitCount() = parseHitCount

    fun renderCount() = renderCount

    fun renderHitCount() = renderHitCount

    fun evictCount() = evictCount
}
