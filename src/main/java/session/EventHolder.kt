package session

/**
 * A passport event, by name.
 */
class EventHolder(val name: String)
