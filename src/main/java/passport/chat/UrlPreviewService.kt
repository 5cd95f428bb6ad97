/*
 * Lets observers register and unregister for URL previews. fetchPreviews suspends and returns
 * nullable card previews keyed by string. Note that it takes protobuf PreviewHangPoint values,
 * whereas applyPreviews takes the export entity PreviewHangPoint, keyed by string, together with a
 * preview map and app info.
 */
package passport.chat

import com.ss.android.lark.export.entity.PreviewHangPoint
import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import com.ss.android.lark.export.entity.preview.UrlInlinePreviewEntity
import urlpreview.PreviewObserver

interface UrlPreviewService {
    fun addPreviewObserver(observer: PreviewObserver)
    fun removePreviewObserver(observer: PreviewObserver)
    suspend fun fetchPreviews(hangPoints: List<com.bytedance.lark.pb.basic.v1.PreviewHangPoint>): Map<String, UrlCardPreviewEntity?>
    fun applyPreviews(
        hangPoints: Map<String, PreviewHangPoint>,
        previewMap: Map<String, UrlCardPreviewEntity?>,
        appInfo: UrlInlinePreviewEntity.AppInfo
    )
}
