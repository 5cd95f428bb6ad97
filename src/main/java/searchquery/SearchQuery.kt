package searchquery

/**
 * The words typed into the search box.
 */
data class SearchQuery(val query: String)
