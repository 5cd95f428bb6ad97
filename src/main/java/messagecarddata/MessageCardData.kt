package messagecarddata

/**
 * A message card parsed from rich text: its type, title, time and items.
 */
class MessageCardData(val type: String, val title: String, val time: Long, val items: List<MessageCardItem>)
