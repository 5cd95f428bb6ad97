package panel

/**
 * The floating panel over the app: stacked cards and one banner at a time, each group of cards
 * keyed by its type.
 */
interface FloatingPanelService {
    fun show()

    fun hide()

    fun addCard(card: Card)

    /** Replaces all the cards of the panel. */
    fun setCards(cards: List<Card>)

    fun removeCard(type: Int, id: String)

    fun removeCards(type: Int, filter: (Card?) -> Boolean)

    fun clearCards(type: Int)

    fun getCardCount(type: Int): Int

    fun addBanner(banner: Banner)

    fun removeBanner(banner: Banner)

    fun removeBanners(condition: (Banner?) -> Boolean)
}
