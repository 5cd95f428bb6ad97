package com.ss.android.lark.chat.chatwindow.chat.message.cell.mergeforward

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The cell of a merge-forward message.
 */
class MergeForwardMessageCell {
    /** Shows the forwarded chat's title and the first forwarded messages. */
    class MergeForwardMessageViewHolder(itemView: View, val titleView: TextView, val previewView: TextView) : RecyclerView.ViewHolder(itemView)
}
