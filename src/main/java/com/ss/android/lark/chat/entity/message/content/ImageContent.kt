package com.ss.android.lark.chat.entity.message.content

import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.image.entity.Image

/**
 * The content of an image message: the image's key.
 */
class ImageContent(val key: String) : Content() {
    /** The image's sizes that the app may show: here the image as stored. */
    val imageSet: List<Image> get() = listOf(Image(key))
}
