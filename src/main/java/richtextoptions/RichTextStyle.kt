package richtextoptions

import android.content.Context

/**
 * How parsed rich text looks: its text size and the size of its mentions, in pixels, and the
 * typeface style of its mentions (android.graphics.Typeface.NORMAL, BOLD...).
 */
class RichTextStyle(val context: Context, val textSize: Int, val mentionTypeface: Int, val mentionSize: Int)
