package reactionmodel

/**
 * One reaction as the server pushes it: who sent which key, and how many times in a row.
 */
data class ReactionItem(val userId: String, val userName: String?, val reactionKey: String, val count: Int)
