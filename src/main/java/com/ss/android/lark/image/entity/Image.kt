package com.ss.android.lark.image.entity

/**
 * An image by its key, with its size when known.
 */
data class Image(val key: String, val width: Int = 0, val height: Int = 0)
