package editor.markdown

import android.graphics.Color
import android.widget.TextView

/**
 * The selection host of the chat's input: a selection is in range when it lies inside the text.
 */
internal class InputSelectionHost(override val textView: TextView) : MarkdownSelectionHost {
    override val markdownWidth get() = textView.width
    override val selectedColor = Color.argb(0x40, 0x33, 0x70, 0xFF)

    override fun isSelectionInRange(start: Int, end: Int) = start in 0..end && end <= textView.text.length
}
