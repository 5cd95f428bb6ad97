package com.ss.android.lark.vote.message.cell

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.BaseTextContent
import implugin.MessageCellBinder
import votecard.VoteCardInfo

/**
 * Binds vote messages to their cell: the vote card's title, then its options, from the message's text.
 */
class VoteMessageCellBinder : MessageCellBinder {
    override fun claims(message: Message) = message.type == Message.Type.VOTE

    override fun bind(view: View, message: Message) {
        val vote = Gson().fromJson(message.getContent<BaseTextContent>().richText.text, VoteCardInfo::class.java)
        (view as ViewGroup).removeAllViews()
        (listOf(vote.title.orEmpty()) + vote.options).forEach { view.addView(TextView(view.context).apply { text = it }) }
    }
}
