/*
 * Formats a preview hang point's url and title for logs, or gives "null" when there is none.
 */
package chat.pincard

import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint

object PinCardUtils {
    @JvmStatic
    fun toLogString(hangPoint: PinUrlPreviewHangPoint?) = hangPoint?.let { "(url=${it.url}, title=${it.title})" } ?: "null"
}
