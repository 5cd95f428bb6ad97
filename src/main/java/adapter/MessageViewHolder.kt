package adapter

import android.view.View

/**
 * The holder of one message of a message list.
 */
open class MessageViewHolder(itemView: View) : RecyclerViewHolder(itemView)
