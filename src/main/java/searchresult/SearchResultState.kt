package searchresult

/**
 * Where the search page's results stand.
 */
enum class SearchResultState { IDLE, SEARCHING, RESULT, EMPTY, ERROR }
