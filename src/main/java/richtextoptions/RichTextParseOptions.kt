package richtextoptions

/**
 * What parsing rich text keeps: line breaks, surrounding spaces, emoji and mentions, and the style.
 */
class RichTextParseOptions private constructor(
    val keepLineBreak: Boolean,
    val trimSpace: Boolean,
    val showEmoji: Boolean,
    val showMention: Boolean,
    val style: RichTextStyle?,
) {
    class Builder {
        private var keepLineBreak = true
        private var trimSpace = false
        private var showEmoji = false
        private var showMention = false
        private var style: RichTextStyle? = null

        fun keepLineBreak(keep: Boolean) = apply { keepLineBreak = keep }

        fun trimSpace(trim: Boolean) = apply { trimSpace = trim }

        fun showEmoji(show: Boolean) = apply { showEmoji = show }

        fun showMention(show: Boolean) = apply { showMention = show }

        /** The style, when [plain] is false; plain text takes none. */
        fun textStyle(plain: Boolean, style: RichTextStyle) = apply { this.style = style.takeUnless { plain } }

        fun build() = RichTextParseOptions(keepLineBreak, trimSpace, showEmoji, showMention, style)
    }
}
