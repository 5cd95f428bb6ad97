/*
 * Holds one process-wide TabInfo and the current tab key, and every lookup scans allTabs() by key,
 * main tabs first, taking the first match. Changes to the tab list go through setTabInfo or
 * setTabShown and end in notifyListeners, which runs the TabStatusListener callbacks on the main
 * thread. selectTab also posts a TabIdentifyEvent to LiveData observers. fetchAndUpdateTabData
 * rebuilds the list from tabManager, keeps each tab's shown flag by key, then resolves the current
 * key.
 */
package com.ss.android.lark.maintab.data

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.maintab.TabManager
import com.ss.android.lark.maintab.data.opennav.OpenNavDataStore
import com.ss.android.lark.maintab.entity.TabInfo
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabSite
import com.ss.android.lark.maintab.model.TabItemLoadingStatus
import maintab.TabAppSpec
import tabidentify.TabIdentify
import tabidentify.TabIdentifyEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The main screen's tab data: the tabs (built from the tabs that the app registers), which of them
 * are shown, the current one, and the listeners that hear them change. A tab's server name is its
 * key.
 */
object TabDataManager : MainTabDataManager {
    private val tabManager = TabManager()
    /**
     * Copy-on-write, so a callback may register or unregister listeners while notifyListeners
     * iterates; addIfAbsent keeps each listener once.
     */
    private val listeners = CopyOnWriteArrayList<TabStatusListener>()
    /**
     * Fed with postValue, so events reach observers on the main thread, and several posts made
     * before it runs leave only the last one.
     */
    private val tabIdentifyEvents = MutableLiveData<TabIdentifyEvent?>()
    /**
     * One LiveData per key, created on first request; reset keeps them.
     */
    private val loadingStatus = mutableMapOf<String, MutableLiveData<TabItemLoadingStatus?>>()
    private val openNavDataStore = OpenNavDataStore()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var tabInfo: TabInfo? = null
    private var currentTabKey = ""
    private var source = ""

    @JvmStatic
    fun getTabManager(): TabManager = tabManager

    /**
     * Replaces the main tabs and keeps the existing navigation tabs and source, or LOCAL when
     * there is none. The add calls reassign each app's site, and the navigation apps stay the same
     * instances.
     */
    override fun setMainTabs(appInfoList: List<TabAppInfo>) {
        val info = TabInfo(tabInfo?.source ?: com.ss.android.lark.maintab.entity.NavDataSource.LOCAL)
        appInfoList.forEach { info.addMainTab(it) }
        tabInfo?.navigationTabs?.forEach { info.addNavigationTab(it) }
        setTabInfo(info)
    }

    override fun saveTabInfo(tabInfo: TabInfo, callback: IGetDataCallback<Boolean?>) {
        setTabInfo(tabInfo)
        callback.onSuccess(true)
    }

    /**
     * Appends the current tab instances to the caller's lists; it reports false and adds nothing
     * when no tab list is set yet.
     */
    override fun loadTabInfo(tabInfo: TabInfo, callback: IGetDataCallback<Boolean?>) {
        val current = this.tabInfo
        if (current == null) {
            callback.onSuccess(false)
            return
        }
        tabInfo.mainTabs.addAll(current.mainTabs)
        tabInfo.navigationTabs.addAll(current.navigationTabs)
        callback.onSuccess(true)
    }

    override fun getOpenNavDataStore(): OpenNavDataStore = openNavDataStore

    override fun getCurrentAppId(): String = currentTabKey

    override fun getTabServerName(tabKey: String): String = getTabApp(tabKey)?.key.orEmpty()

    override fun getTabSite(tabKey: String): TabSite = findTabSite(tabKey) ?: TabSite.MAIN

    /**
     * Edits the current TabInfo in place, or starts a LOCAL one. A repeated key adds a second
     * entry, and getTabApp then returns whichever comes first in allTabs().
     */
    override fun addTabApp(tabAppInfo: TabAppInfo) {
        val info = tabInfo ?: TabInfo(com.ss.android.lark.maintab.entity.NavDataSource.LOCAL)
        if (tabAppInfo.site == TabSite.NAVIGATION) info.addNavigationTab(tabAppInfo) else info.addMainTab(tabAppInfo)
        setTabInfo(info)
    }

    /**
     * Only main tabs can be the default; the result is null when there is no tab list or, unless
     * ignoreShowFilter is set, no shown main tab.
     */
    override fun getDefaultTabApp(ignoreShowFilter: Boolean): TabAppInfo? =
        tabInfo?.mainTabs?.firstOrNull { ignoreShowFilter || it.isShow }

    override fun getTabApp(tabKey: String): TabAppInfo? = tabInfo?.allTabs()?.firstOrNull { it.key == tabKey }

    override fun getCurrentTabApp(): TabAppInfo? = getTabApp(currentTabKey)

    override fun findTabSite(tabKey: String): TabSite? = getTabApp(tabKey)?.site

    override fun getTabInfo(): TabInfo? = tabInfo

    override fun setTabInfo(tabInfo: TabInfo?) {
        this.tabInfo = tabInfo
        notifyListeners { it.onTabsChanged() }
    }

    override fun isDefaultTab(tabKey: String): Boolean = getDefaultTabKey() == tabKey

    override fun isAppVisible(appInfo: TabAppInfo?): Boolean = appInfo != null && appInfo.isShow

    /**
     * Unlike setTabInfo(null), this does not tell the listeners.
     */
    override fun clearTabs() {
        tabInfo = null
        currentTabKey = ""
    }

    override fun isAppTab(tabKey: String): Boolean = getTabApp(tabKey) != null

    override fun isTabEnabled(tabKey: String): Boolean = isAppVisible(getTabApp(tabKey))

    override fun getDefaultTabKey(): String = getDefaultTabApp(false)?.key.orEmpty()

    override fun onTabClicked(tabKey: String?) {
        if (tabKey != null) selectTab(tabKey)
    }

    /**
     * Makes a shown tab the current one; its listeners hear it even when it already was.
     */
    override fun selectTab(tabKey: String) {
        // Hidden or unknown keys are dropped silently.
        if (!isTabEnabled(tabKey)) return
        currentTabKey = tabKey
        // When this is called on the main thread, the listeners below run before LiveData
        // observers get the event.
        tabIdentifyEvents.postValue(TabIdentifyEvent(TabIdentify(tabKey)))
        notifyListeners { it.onTabSelected(tabKey) }
    }

    override fun setSource(source: String) {
        this.source = source
    }

    override fun getCurrentTabKey(): String = currentTabKey

    /**
     * A given key wins only if it is a shown tab; otherwise the current key is used, or the
     * default key when that is empty. For example, a hidden "x" with no current tab gives the
     * first shown main tab.
     */
    override fun resolveTabKey(tabKey: String?, fromOutScene: Boolean): String =
        if (tabKey != null && isTabEnabled(tabKey)) tabKey else currentTabKey.ifEmpty { getDefaultTabKey() }

    /**
     * Builds the tabs from those the app registers and keeps the current tab, or takes the default.
     */
    override fun fetchAndUpdateTabData(callback: IGetDataCallback<Unit?>?) {
        val info = tabManager.buildTabInfo()
        val previous = tabInfo
        // For each old tab, the first new tab with the same key takes its shown flag; new keys
        // keep the built value, and keys that vanished are dropped.
        previous?.allTabs()?.forEach { old -> info.allTabs().firstOrNull { it.key == old.key }?.isShow = old.isShow }
        // Set first so that resolveTabKey reads the new tabs.
        setTabInfo(info)
        // An empty key becomes null, so resolveTabKey falls back to the default key; this
        // assignment neither notifies listeners nor posts an event.
        currentTabKey = resolveTabKey(currentTabKey.ifEmpty { null }, false)
        callback?.onSuccess(Unit)
    }

    override fun registerListener(listener: TabStatusListener?) {
        if (listener != null) listeners.addIfAbsent(listener)
    }

    override fun unregisterListener(listener: TabStatusListener?) {
        listeners.remove(listener)
    }

    /**
     * observeForever must be called on the main thread, and a new observer also gets the last
     * posted event, if there is one.
     */
    override fun observeTabs(observer: Observer<TabIdentifyEvent?>) {
        tabIdentifyEvents.observeForever(observer)
    }

    override fun syncTabs() {
        fetchAndUpdateTabData(null)
    }

    override fun getTabIdentify(ignoreShowFilter: Boolean): TabIdentify? =
        (getCurrentTabApp() ?: getDefaultTabApp(ignoreShowFilter))?.let { TabIdentify(it.key) }

    override fun getTabName(tabIdentify: TabIdentify?): String? = tabIdentify?.let { getTabApp(it.tabKey)?.name }

    override fun getTabItem(tabIdentify: TabIdentify?): TabAppSpec? = tabIdentify?.let { tabManager.getTabSpec(it.tabKey) }

    override fun getTabLoadingStatus(key: String): MutableLiveData<TabItemLoadingStatus?> =
        synchronized(loadingStatus) { loadingStatus.getOrPut(key) { MutableLiveData() } }

    /**
     * The position of a shown tab among the shown tabs of its site, or -1.
     */
    override fun getTabIndex(tabName: String): Int {
        val app = getTabApp(tabName)?.takeIf { it.isShow } ?: return -1
        val info = tabInfo ?: return -1
        val siteTabs = if (app.site == TabSite.NAVIGATION) info.navigationTabs else info.mainTabs
        // Matched by identity, as TabAppInfo does not override equals; main tabs [a shown, b
        // hidden, c shown] give c index 1.
        return siteTabs.filter { it.isShow }.indexOf(app)
    }

    override fun observeTabIdentify(observer: Observer<TabIdentifyEvent?>) {
        tabIdentifyEvents.observeForever(observer)
    }

    override fun isReady(): Boolean = tabInfo != null

    override fun reset() {
        clearTabs()
        listeners.clear()
    }

    /**
     * Hides or shows a tab; hiding the current tab moves to the default one.
     */
    fun setTabShown(tabKey: String, shown: Boolean) {
        val app = getTabApp(tabKey) ?: return
        if (app.isShow == shown) return
        app.isShow = shown
        notifyListeners { it.onTabsChanged() }
        if (!shown && currentTabKey == tabKey) {
            // The default is the first shown main tab, so it is never the tab just hidden.
            getDefaultTabKey().takeIf { it.isNotEmpty() }?.let { selectTab(it) }
        }
    }

    fun refreshTab(tabKey: String) {
        if (isAppTab(tabKey)) notifyListeners { it.onTabRefreshed(tabKey) }
    }

    private fun notifyListeners(action: (TabStatusListener) -> Unit) {
        // On the main thread the listeners run at once. Otherwise the post reads the list when it
        // runs, so a listener added in the meantime is called too.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listeners.forEach(action)
        } else {
            mainHandler.post { listeners.forEach(action) }
        }
    }
}
