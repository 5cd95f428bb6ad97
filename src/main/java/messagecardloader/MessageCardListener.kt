package messagecardloader

/**
 * Hears a card load start, then gets the card (null when the text holds none).
 */
interface MessageCardListener {
    fun onStart()

    fun onLoaded(data: messagecarddata.MessageCardData?)
}
