package com.ss.android.lark.maintab.data

/**
 * Hears the tab data change: a tab selected, the tab list changed, a tab refreshed.
 */
interface TabStatusListener {
    fun onTabSelected(tabKey: String)

    fun onTabsChanged()

    fun onTabRefreshed(tabKey: String)
}
