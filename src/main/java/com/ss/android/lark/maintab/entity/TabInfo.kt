package com.ss.android.lark.maintab.entity

import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabSite

/**
 * The tabs of the main screen: those in the main bar, then those in the navigation list.
 */
class TabInfo(val source: NavDataSource) {
    val mainTabs = mutableListOf<TabAppInfo>()
    val navigationTabs = mutableListOf<TabAppInfo>()

    fun addMainTab(tabAppInfo: TabAppInfo) {
        tabAppInfo.site = TabSite.MAIN
        mainTabs.add(tabAppInfo)
    }

    fun addNavigationTab(tabAppInfo: TabAppInfo) {
        tabAppInfo.site = TabSite.NAVIGATION
        navigationTabs.add(tabAppInfo)
    }

    fun allTabs(): List<TabAppInfo> = mainTabs + navigationTabs
}
