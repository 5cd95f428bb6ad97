package com.ss.android.lark.integrator.im.message

import com.ss.android.lark.widget.richtext.RichText
import messagecarddata.MessageCardData
import messagecarddata.MessageCardItem
import messagecardloader.MessageCardListener

/**
 * Parses message cards from rich text: the first line is the title, and each line "N. text" after
 * it an item with its own index; text without items holds no card.
 */
class MessageCardProvider private constructor() {
    fun loadCard(richText: RichText?, listener: MessageCardListener) {
        listener.onStart()
        val lines = richText?.text.orEmpty().lines().map { it.trim() }.filter { it.isNotEmpty() }
        val items = lines.drop(1).mapNotNull { ITEM.matchEntire(it) }.mapNotNull { m -> m.groupValues[1].toIntOrNull()?.let { MessageCardItem(it, m.groupValues[2]) } }
        listener.onLoaded(if (items.isEmpty()) null else MessageCardData(TYPE_LIST, lines.first(), System.currentTimeMillis(), items))
    }

    companion object {
        const val TYPE_LIST = "list"
        private val ITEM = Regex("(\\d+)\\.\\s*(.+)")
        private val INSTANCE = MessageCardProvider()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
