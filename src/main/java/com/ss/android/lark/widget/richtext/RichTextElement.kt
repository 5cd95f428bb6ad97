package com.ss.android.lark.widget.richtext

/**
 * An element of a rich text.
 */
class RichTextElement {
    /** A video or audio inside a rich text: its key and length in milliseconds. */
    data class MediaProperty(val key: String, val duration: Long)
}
