package com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2

import com.ss.android.lark.widget.richtext.RichText
import render.TextRenderService

/**
 * A rich text to lay out at a width.
 */
data class TextRenderRequestV2(val richText: RichText, val width: Int, val textSize: Float) : TextRenderService.RenderRequest
