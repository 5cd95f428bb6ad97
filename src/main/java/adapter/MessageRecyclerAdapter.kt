package adapter

import chat.vo.CardActionHandler

/**
 * The adapter of a list of messages.
 */
abstract class MessageRecyclerAdapter : RecyclerAdapter<CardActionHandler<*>, MessageViewHolder>()
