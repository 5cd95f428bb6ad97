package maintab

/**
 * One item of a tab's title bar.
 */
class TabTitleItem(val key: String, val title: String)
