package calendarsearch

/**
 * A calendar that matches a search: its id, name, description and colour, and whether the user
 * owns it.
 */
data class CalendarSearchResult(
    val serverId: String,
    val summary: String,
    val description: String,
    val color: Int,
    val ownerAccessRole: Boolean
)
