package chat.message.listener

import android.view.View
import chat.vo.CardActionHandler

/**
 * Hears taps on the items of a message list.
 */
fun interface MessageItemListener {
    fun onItemClick(view: View, item: CardActionHandler<*>)
}
