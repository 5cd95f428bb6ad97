/*
 * Serves the user's open-navigation apps as copies of store.apps, and pushes a fresh copy to
 * LiveData observers when one is added or a tab is refreshed. Selecting and refreshing tabs are
 * passed on to TabDataManager.
 */
package com.ss.android.lark.maintab.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ss.android.lark.maintab.data.opennav.OpenNavDataStore
import com.ss.android.lark.maintab.export.opennavi.OpenNavigationAppInfo
import tabdata.TabDataApi

/**
 * One user's tab data, held in the user's scope: the user's own open-navigation apps, whose tabs the
 * main screen selects and refreshes.
 */
class UserTabData(val store: OpenNavDataStore = OpenNavDataStore()) : TabDataApi {
    /**
     * Holds the last pushed copy; a change to store.apps alone reaches no observer.
     */
    private val apps = MutableLiveData<List<OpenNavigationAppInfo>>()

    override fun getOpenNavigationApps(): List<OpenNavigationAppInfo> = store.apps.toList()

    override fun observeOpenNavigationApps(observer: Observer<List<OpenNavigationAppInfo>>) {
        // setValue must run on the main thread, and the new copy also reaches observers added
        // earlier.
        apps.value = getOpenNavigationApps()
        apps.observeForever(observer)
    }

    override fun removeOpenNavigationAppsObserver(observer: Observer<List<OpenNavigationAppInfo>>) {
        apps.removeObserver(observer)
    }

    override fun selectOpenNavigationTab(tabKey: String) = TabDataManager.selectTab(tabKey)

    override fun getOpenNavigationTabName(tabKey: String): String = store.apps.firstOrNull { it.tabKey == tabKey }?.name.orEmpty()

    override fun refreshOpenNavigationTab(tabKey: String) {
        apps.value = getOpenNavigationApps()
        TabDataManager.refreshTab(tabKey)
    }
}
