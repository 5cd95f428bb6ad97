package votecard

/**
 * A vote card: its title and its options.
 */
data class VoteCardInfo(val title: String?, val options: List<String>)
