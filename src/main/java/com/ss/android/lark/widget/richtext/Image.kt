package com.ss.android.lark.widget.richtext

/**
 * An image inside a rich text: its key and size.
 */
data class Image(val key: String, val width: Int = 0, val height: Int = 0)
