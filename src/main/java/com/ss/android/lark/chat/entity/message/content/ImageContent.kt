package com.ss.android.lark.chat.entity.message.content

import com.ss.android.lark.chat.export.entity.message.Content

/**
 * The content of an image message: the image's key.
 */
class ImageContent(val key: String) : Content()
