package com.ss.android.lark.chat.base.view.vo.message

import com.ss.android.lark.chat.entity.message.content.ImageContent

/**
 * The content of an image message, with the original image when this one is its translation.
 */
open class GalleryRouter(content: ImageContent?, private val originContent: GalleryRouter? = null) : MessageContentVO<ImageContent>(content) {
    fun hasOriginContent() = originContent != null

    fun getOriginContent(): GalleryRouter? = originContent
}
