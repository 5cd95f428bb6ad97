package messagecell

/**
 * How a message cell lays out its content: its widest.
 */
data class MessageCellConfig(val maxWidth: Int)
