package notice

import reactionmodel.ReactionItem

/**
 * Told of each reaction that the meeting's server takes.
 */
interface NoticeListener {
    fun onReaction(item: ReactionItem)
}
