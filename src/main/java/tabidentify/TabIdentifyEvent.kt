package tabidentify

/**
 * The tab that became current.
 */
data class TabIdentifyEvent(val identify: TabIdentify)
