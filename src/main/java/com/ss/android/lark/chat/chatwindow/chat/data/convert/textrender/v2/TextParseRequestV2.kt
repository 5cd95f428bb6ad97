package com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2

import com.ss.android.lark.widget.richtext.RichText
import render.TextRenderService

/**
 * A rich text to parse, with its links and mentions made links.
 */
data class TextParseRequestV2(val richText: RichText) : TextRenderService.ParseRequest
