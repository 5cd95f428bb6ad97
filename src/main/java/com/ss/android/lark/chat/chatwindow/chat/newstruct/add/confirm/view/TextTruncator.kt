package com.ss.android.lark.chat.chatwindow.chat.newstruct.add.confirm.view

object TextTruncator {
    /** [text] cut to at most [maxWidth] of display width, where a wide (CJK) character takes two. */
    @JvmStatic
    fun truncate(text: String, maxWidth: Int): String {
        var width = 0
        text.forEachIndexed { index, c ->
            width += if (Character.UnicodeScript.of(c.code) in WIDE) 2 else 1
            if (width > maxWidth) return text.substring(0, if (index > 0 && Character.isLowSurrogate(c) && Character.isHighSurrogate(text[index - 1])) index - 1 else index)
        }
        return text
    }

    private val WIDE = setOf(Character.UnicodeScript.HAN, Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA, Character.UnicodeScript.HANGUL)
}
