package searchfilter

/**
 * The filters of the global search, by key, each with its picked values.
 */
data class GlobalSearchFilterInfo(val filters: Map<String, List<String>> = emptyMap())
