package implugin

import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.chat.entity.message.Message

/** A message cell that an IM plugin registers: the messages that it claims, and the view that shows one. */
interface MessageCell {
    fun claims(message: Message): Boolean

    fun createView(parent: ViewGroup): View
}

/** Binds a message that it claims into the view of the message's cell. */
interface MessageCellBinder {
    fun claims(message: Message): Boolean

    fun bind(view: View, message: Message)
}
