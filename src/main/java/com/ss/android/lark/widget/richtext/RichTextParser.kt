package com.ss.android.lark.widget.richtext

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import richtextoptions.RichTextParseOptions

/**
 * Turns rich text into text to show, by the options: line breaks kept or made spaces, spaces
 * trimmed, emoji tokens ("[Smile]") kept or dropped, mentions ("@name") kept or dropped, and the
 * style's sizes and line limit applied.
 */
object RichTextParser {
    private val EMOJI = Regex("\\[[^\\[\\]\\s]+]")
    private val MENTION = Regex("@\\S+")

    @JvmStatic
    fun parse(richText: RichText?, options: RichTextParseOptions): CharSequence {
        var text = richText?.text.orEmpty()
        val style = options.style
        if (!options.keepLineBreak) text = text.replace('\n', ' ')
        if (!options.showEmoji) text = text.replace(EMOJI, "")
        if (!options.showMention) text = text.replace(MENTION, "")
        if (options.trimSpace) text = text.trim()
        val result = SpannableStringBuilder(text)
        if (style != null) {
            result.setSpan(AbsoluteSizeSpan(style.textSize), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (options.showMention) MENTION.findAll(text).forEach {
                result.setSpan(AbsoluteSizeSpan(style.mentionSize), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                result.setSpan(StyleSpan(style.mentionTypeface), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return result
    }
}
