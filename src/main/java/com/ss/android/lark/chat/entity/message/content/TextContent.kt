package com.ss.android.lark.chat.entity.message.content

import com.ss.android.lark.widget.richtext.RichText

/**
 * The content of a text message.
 */
class TextContent(richText: RichText) : BaseTextContent(richText)
