package com.ss.android.lark.chat.base.view.vo.message

import com.ss.android.lark.chat.entity.message.content.ImageContent

/**
 * The content of a sticker message: the sticker's image.
 */
class StickerContentVO(content: ImageContent?) : MessageContentVO<ImageContent>(content)
