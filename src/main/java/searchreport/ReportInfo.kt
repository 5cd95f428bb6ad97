package searchreport

/**
 * What a search report holds: its query, the results shown, the time before the search and the
 * frame rate while the results scrolled.
 */
data class ReportInfo(val query: String, val resultCount: Int, val preSearchCost: Int, val fps: Double, val isSpotlight: Boolean)
