package com.ss.android.lark.chat.entity.message.content

import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.export.entity.PreviewHangPoint
import com.ss.android.lark.widget.richtext.RichText

/**
 * Content made of rich text, with the link previews hung on the URLs in it, by URL.
 */
abstract class BaseTextContent(val richText: RichText) : Content() {
    var previewHangPoints: Map<String, PreviewHangPoint>? = null
}
