package com.ss.android.lark.search.dto.service

import android.util.Pair
import com.ss.android.lark.search.dto.Scene
import java.util.Date

/**
 * What a search asks: its words, its chat and scene, its filters, and where the last page ended.
 */
class SearchContext(val query: String, val chatId: String, val count: Int) {
    var sceneType: Scene.Type = Scene.Type.SEARCH_MESSAGE
    var lastMessageId: String? = null
    var lastCreateTime = 0L
    var linkSharerIds: List<String> = emptyList()
    var timeRange: Pair<Date?, Date?>? = null
    var isSecondaryStage = false
}
