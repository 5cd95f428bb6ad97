package com.ss.android.lark.vote.message.cell

import android.view.ViewGroup
import android.widget.LinearLayout
import com.ss.android.lark.chat.entity.message.Message
import implugin.MessageCell

/**
 * The message cell of vote messages: the card that their binder fills.
 */
class VoteMessageCell : MessageCell {
    override fun claims(message: Message) = message.type == Message.Type.VOTE

    override fun createView(parent: ViewGroup) = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
}
