package com.ss.android.lark.maintab

import android.app.Activity
import android.content.Context
import android.util.Pair
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.maintab.entity.NavDataSource
import com.ss.android.lark.maintab.entity.TabInfo
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabSite
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import maintab.TabAppSpec

/**
 * The tabs that the app registers, their pages, and the stream of tab switches. Lookups answer from
 * the tab data in TabDataManager.
 */
class TabManager {
    private val specs = LinkedHashMap<String, Registration>()
    private val preloadedPages = mutableMapOf<String, BaseTabFragment>()
    private val tabSwitches = PublishSubject.create<Pair<Activity, String>>()

    private class Registration(val spec: TabAppSpec, val name: String, val site: TabSite)

    /**
     * Registers a tab app under its key, with the name that its bar item shows.
     */
    fun registerTab(spec: TabAppSpec, name: String, site: TabSite = TabSite.MAIN) {
        val key = spec.key ?: return
        specs[key] = Registration(spec, name, site)
    }

    fun getTabSpec(tabKey: String): TabAppSpec? = specs[tabKey]?.spec

    internal fun buildTabInfo(): TabInfo = TabInfo(NavDataSource.LOCAL).apply {
        specs.forEach { (key, registration) ->
            val app = TabAppInfo(key).apply { name = registration.name }
            if (registration.site == TabSite.NAVIGATION) addNavigationTab(app) else addMainTab(app)
        }
    }

    /**
     * The page of a tab: the one preloaded for it, or a new one.
     */
    fun createTabPage(tabKey: String): BaseTabFragment? =
        synchronized(preloadedPages) { preloadedPages.remove(tabKey) }
            ?: getTabSpec(tabKey)?.fragmentClass?.getDeclaredConstructor()?.newInstance()

    fun getCurrentTabName(isUserCenter: Boolean): String = getTabServerName(getCurrentTabKey())

    fun clearCache() {
        synchronized(preloadedPages) { preloadedPages.clear() }
        TabDataManager.clearTabs()
    }

    fun subscribeTabSwitch(observer: Observer<Pair<Activity, String>>) {
        tabSwitches.subscribe(observer)
    }

    /**
     * Called by the main screen once it shows a tab.
     */
    fun onTabSwitched(activity: Activity, tabKey: String) {
        tabSwitches.onNext(Pair(activity, tabKey))
    }

    fun fetchAndUpdateTabData(callback: IGetDataCallback<Unit>?) {
        TabDataManager.fetchAndUpdateTabData(callback?.let {
            object : IGetDataCallback<Unit?> {
                override fun onError(err: com.larksuite.framework.callback.Entity.ErrorResult) = it.onError(err)
                override fun onSuccess(data: Unit?) = it.onSuccess(Unit)
            }
        })
    }

    /**
     * Answers whether the tab data is ready for the given user.
     */
    fun fetchTabState(isLocal: Boolean, userID: String, tenantID: String, callback: IGetDataCallback<Boolean>) {
        if (!isLocal && !hasLocalConfig()) TabDataManager.syncTabs()
        callback.onSuccess(hasLocalConfig())
    }

    fun getTabIndex(tabKey: String): Int = TabDataManager.getTabIndex(tabKey)

    fun getTabServerName(tabKey: String): String = TabDataManager.getTabServerName(tabKey)

    fun getTabType(tabKey: String): TabSite? = TabDataManager.findTabSite(tabKey)

    fun getCurrentTabKey(): String = TabDataManager.getCurrentTabKey()

    fun hasTab(serverName: String): Boolean = TabDataManager.isAppTab(serverName)

    fun hasLocalConfig(): Boolean = TabDataManager.getTabInfo() != null

    fun preloadTabPageData(context: Context) {
        TabDataManager.syncTabs()
    }

    /**
     * Creates ahead of time the pages of the tabs that allow it.
     */
    fun preloadTabPageView(context: Context) {
        specs.keys.forEach { key ->
            synchronized(preloadedPages) {
                if (key !in preloadedPages) {
                    val page = getTabSpec(key)?.fragmentClass?.getDeclaredConstructor()?.newInstance()
                    if (page != null && page.isPreloadEnabled) preloadedPages[key] = page
                }
            }
        }
    }
}
