package itemlist

/**
 * An item of a list, by id and title.
 */
data class ItemInfo(val id: String, val title: String?)
