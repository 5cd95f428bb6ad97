package com.ss.android.lark.chat.base.view.vo.message

import com.ss.android.lark.chat.entity.message.content.ImageContent

/**
 * The content of an image message.
 */
class ImageContentVO(content: ImageContent?) : GalleryRouter(content)
