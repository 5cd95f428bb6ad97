package panel

/**
 * A banner of the floating panel: shown above the cards, the newest one only, made and tapped like a
 * card.
 */
abstract class Banner(id: String, timeoutMillis: Long = 0L) : Card(id, 0, timeoutMillis)
