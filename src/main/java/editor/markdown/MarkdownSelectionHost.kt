/*
 * Supplies a TextView, width, selected colour and a start–end range check.
 */
package editor.markdown

import android.widget.TextView

/**
 * Markdown渲染结构体
 */
internal interface MarkdownSelectionHost {
    val markdownWidth: Int
    val selectedColor: Int
    val textView: TextView
    fun isSelectionInRange(start: Int, end: Int): Boolean
}
