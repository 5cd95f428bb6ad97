package searchpicker

/**
 * An entity picked from the search results.
 */
data class PickedItem(val id: String, val title: String)
