package com.ss.android.lark.chatwindow.view.preview

import com.ss.android.lark.export.entity.PreviewHangPoint
import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import com.ss.android.lark.log.Log
import com.ss.android.lark.statistics.chat.ChatHitPointExtraParams
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the link previews that the app learned, by URL, and logs the previews seen.
 */
object UrlPreviewHelper {
    val hangPoints = ConcurrentHashMap<String, PreviewHangPoint>()

    @JvmStatic
    fun reportUrlPreview(scene: ChatHitPointExtraParams.UrlAnalysisScene, entity: UrlCardPreviewEntity?) {
        Log.i("UrlPreviewHelper", "preview of ${entity?.url} seen in ${scene.value}")
    }

    /** Keeps the hang points that carry a preview, by their URL. */
    @JvmStatic
    fun updatePreviewHangPoints(map: Map<String, PreviewHangPoint>?) {
        map?.values?.filter { it.urlCardPreviewEntity != null }?.forEach { hangPoints[it.url] = it }
    }
}
