/*
 * Handles backspace over LynxEmojiSpan text: when an emoji span ends exactly at the selection
 * start, its whole text range is deleted in one step, and true is returned only for a collapsed
 * cursor.
 */
package editor.emoji

import android.text.Editable
import android.text.Selection
import com.bytedance.ies.xelement.input.OwnerChecker
import h11.LynxEmojiSpan

/**
 * 光标位于表情 span 末端时整体删除该表情 span
 */
object EmojiSpanBackspaceHandler: OwnerChecker {
    override fun handleBackspace(editableText: Editable): Boolean {
        val selectionStartPosition = Selection.getSelectionStart(editableText)
        val selectionEndPosition = Selection.getSelectionEnd(editableText)
        val spans = editableText.getSpans(
            selectionStartPosition,
            selectionEndPosition,
            LynxEmojiSpan::class.java
        )
        var targetSpan: LynxEmojiSpan? = null
        // The first span ending at the selection start wins. Example: a span over 3..5 with the
        // cursor at 5 has text 3..5 deleted, returning true.
        for (span in spans) {
            if (editableText.getSpanEnd(span) == selectionStartPosition) {
                targetSpan = span
                break
            }
        }
        //删除表情span的末端位置（和删除单个字的逻辑一致）
        val handled = targetSpan != null && selectionStartPosition == selectionEndPosition
        if (targetSpan != null) {
            val spanStartPosition = editableText.getSpanStart(targetSpan)
            val spanEndPosition = editableText.getSpanEnd(targetSpan)
            editableText.delete(spanStartPosition, spanEndPosition)
        }
        return handled
    }
}
