package mergeforward

/**
 * What a merge-forwarded bundle of messages shows: its title and a line per message.
 */
data class MergeForwardInfo(val title: String, val lines: List<String>)
