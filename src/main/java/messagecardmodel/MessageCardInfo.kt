package messagecardmodel

/**
 * A message card as other modules show it: its items as numbered lines.
 */
class MessageCardInfo(val type: String, val title: String, val time: Long, val items: List<String>)
