package reactionmodel

/**
 * One entry of a meeting's reaction message list.
 */
class ReactionMessage
