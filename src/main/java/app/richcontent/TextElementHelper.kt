/*
 * Reads the content string of a TextElement only when its type is PLAIN or HTML.
 */
package app.richcontent

import com.ss.android.lark.pb.ug_reach.TextElement

object TextElementHelper {
    fun getText(textElement: TextElement?): String? {
        // HTML content comes back as stored, markup included; null input or any other type gives
        // null.
        return when {
            textElement == null -> null
            isPlainText(textElement) -> textElement.mcontent
            isHtmlText(textElement) -> textElement.mcontent
            else -> null
        }
    }

    fun isHtmlText(textElement: TextElement): Boolean {
        return textElement.mtype == TextElement.TextType.HTML
    }

    fun isPlainText(textElement: TextElement): Boolean {
        return textElement.mtype == TextElement.TextType.PLAIN
    }
}
