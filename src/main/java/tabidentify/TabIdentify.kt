package tabidentify

/**
 * Names a tab by its key.
 */
data class TabIdentify(val tabKey: String)
