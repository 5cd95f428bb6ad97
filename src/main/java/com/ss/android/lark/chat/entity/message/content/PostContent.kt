package com.ss.android.lark.chat.entity.message.content

import android.content.Context
import com.ss.android.lark.widget.richtext.RichText

/**
 * The content of a post: a title over rich text.
 */
class PostContent(val title: String?, richText: RichText) : BaseTextContent(richText) {
    /** The title on one line, trimmed. */
    fun getTitleWithFilter(context: Context) = title.orEmpty().replace(Regex("\\s*\\n\\s*"), " ").trim()
}
