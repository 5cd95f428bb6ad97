package filter

import chat.vo.AbsMessageVO

/**
 * Which messages of a list are being selected, may be, and are.
 */
interface MessageFilter {
    fun isMultiSelecting(): Boolean

    fun canSelect(item: AbsMessageVO<*>): Boolean

    fun isChecked(item: AbsMessageVO<*>): Boolean
}
