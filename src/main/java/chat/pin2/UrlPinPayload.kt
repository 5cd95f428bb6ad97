/*
 * A pinned link with a url, a title, an icon, two update flags and a preview hang point. copy
 * rebuilds the icon and the hang point, and isContentSame checks every field before the base class
 * does.
 */
package chat.pin2

import chat.pincard.PinCardUtils
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinPayload
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.icon.PinIcon
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint

class UrlPinPayload(
    id: Long,
    val url: String?,
    val title: String?,
    val icon: PinIcon?,
    val iconUpdated: Boolean,
    val titleUpdated: Boolean,
    var previewHangPoint: PinUrlPreviewHangPoint?
) : PinPayload(
    id = id,
    type = PinType.URL_PIN
) {

    override fun toLogString(): String {
        return "${super.toLogString()} cardEntity=${PinCardUtils.toLogString(previewHangPoint)} )"
    }

    override fun canPreview(): Boolean {
        return true
    }

    override fun isRemovable(): Boolean {
        return true
    }

    override fun copy(): PinPayload {
        // The icon and the hang point are rebuilt through icon.copy and the hang point's copying
        // constructor rather than passed on as they are; strings and flags go across unchanged.
        return UrlPinPayload(
            id = id,
            url = url,
            title = title,
            icon = icon?.copy(),
            iconUpdated = iconUpdated,
            titleUpdated = titleUpdated,
            previewHangPoint = previewHangPoint?.let { PinUrlPreviewHangPoint(it) }
        )
    }

    override fun isContentSame(diffable: PinPayload): Boolean {
        if (this === diffable) {
            return true
        }

        if (diffable !is UrlPinPayload) return false

        if (url != diffable.url) return false

        if (title != diffable.title) return false

        // A null icon or hang point on this side skips that check, so only a non-null value that
        // differs fails it; url and title use plain equality, where null equals null.
        if (icon?.isContentSame(diffable.icon) == false) return false

        if (iconUpdated != diffable.iconUpdated) return false

        if (titleUpdated != diffable.titleUpdated) return false

        if (previewHangPoint?.isContentSame(diffable.previewHangPoint) == false) return false

        return super.isContentSame(diffable)
    }

    override fun isItemSame(diffable: PinPayload): Boolean {
        if (diffable !is UrlPinPayload) return false
        return super.isItemSame(diffable)
    }
}
