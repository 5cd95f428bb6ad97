/*
 * Declares the contract the main tab screen uses for its tab data. It covers the tab layout, tab
 * selection and the current tab, tab keys and sites, persistence through callbacks, and
 * observation of tab events and loading states. The contract only fixes signatures. The order of
 * calls, threading and storage are left to implementations.
 */
package com.ss.android.lark.maintab.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.maintab.data.opennav.OpenNavDataStore
import com.ss.android.lark.maintab.entity.TabInfo
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabSite
import com.ss.android.lark.maintab.model.TabItemLoadingStatus
import kotlin.Unit
import tabidentify.TabIdentify
import tabidentify.TabIdentifyEvent
import maintab.TabAppSpec

interface MainTabDataManager {
    /**
     * Takes a list of TabAppInfo, while getTabInfo and setTabInfo exchange a whole TabInfo.
     * setTabInfo also accepts null.
     */
    fun setMainTabs(appInfoList: List<TabAppInfo>)
    /**
     * Both persistence calls return nothing and report a nullable Boolean through the callback.
     */
    fun saveTabInfo(tabInfo: TabInfo, callback: IGetDataCallback<Boolean?>)
    fun loadTabInfo(tabInfo: TabInfo, callback: IGetDataCallback<Boolean?>)
    fun getOpenNavDataStore(): OpenNavDataStore
    fun getCurrentAppId(): String
    fun getTabServerName(tabKey: String): String
    fun getTabSite(tabKey: String): TabSite
    fun addTabApp(tabAppInfo: TabAppInfo)
    fun getDefaultTabApp(ignoreShowFilter:Boolean): TabAppInfo?
    fun getTabApp(tabKey: String): TabAppInfo?
    fun getCurrentTabApp(): TabAppInfo?
    fun findTabSite(tabKey: String): TabSite?
    fun getTabInfo(): TabInfo?
    fun setTabInfo(tabInfo: TabInfo?)
    fun isDefaultTab(tabKey: String): Boolean
    fun isAppVisible(appInfo: TabAppInfo?): Boolean
    fun clearTabs()
    fun isAppTab(tabKey: String): Boolean
    fun isTabEnabled(tabKey: String): Boolean
    fun getDefaultTabKey(): String
    fun onTabClicked(tabKey: String?)
    fun selectTab(tabKey: String)
    fun setSource(source: String)
    fun getCurrentTabKey(): String
    /**
     * Accepts a null key but must return a non-null String, so callers always receive some key to
     * act on.
     */
    fun resolveTabKey(tabKey: String?, fromOutScene: Boolean): String
    /**
     * The callback may be null, and its result type is Unit?, so it signals completion and carries
     * no data.
     */
    fun fetchAndUpdateTabData(callback: IGetDataCallback<Unit?>?)
    /**
     * Both registration and removal accept a null listener.
     */
    fun registerListener(listener: TabStatusListener?)
    fun unregisterListener(listener: TabStatusListener?)
    /**
     * observeTabs and observeTabIdentify both take an androidx lifecycle Observer of the same
     * TabIdentifyEvent? type.
     */
    fun observeTabs(observer: Observer<TabIdentifyEvent?>)
    fun syncTabs()
    fun getTabIdentify(ignoreShowFilter: Boolean): TabIdentify?
    fun getTabName(tabIdentify: TabIdentify?): String?
    fun getTabItem(tabIdentify: TabIdentify?): TabAppSpec?
    fun getTabLoadingStatus(key: String): MutableLiveData<TabItemLoadingStatus?>
    fun getTabIndex(tabName: String): Int
    fun observeTabIdentify(observer: Observer<TabIdentifyEvent?>)
    fun isReady(): Boolean
    fun reset()
}
