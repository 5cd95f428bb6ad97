package com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2

import android.text.SpannableString
import android.text.util.Linkify
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.TextRenderEngine
import render.TextRenderService

/**
 * The rich-text engine: parses rich texts, with their web, mail and phone links made links.
 */
class TextRenderEngineV2 : TextRenderEngine() {
    override fun parseText(request: TextRenderService.ParseRequest): CharSequence =
        SpannableString((request as TextParseRequestV2).richText.text).also { Linkify.addLinks(it, Linkify.ALL) }

    override fun layoutOf(request: TextRenderService.RenderRequest) =
        (request as TextRenderRequestV2).let { layout(parseText(TextParseRequestV2(it.richText)), it.width, it.textSize) }
}
