/*
 * Serves tab data for lean mode. It reports lean mode, offers a single tab layout holding only the
 * "conversation" main tab, and returns an empty app list. Writes, persistence, listeners and
 * lifecycle calls do nothing.
 */
package com.ss.android.lark.maintab.data

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.maintab.entity.NavDataSource
import com.ss.android.lark.maintab.entity.TabInfo
import com.ss.android.lark.maintab.export.TabAppInfo

class LeanModeTabInfoStore : TabInfoStore {

    companion object

    private var cachedTabInfo: TabInfo? = null

    override fun isLeanMode() = true

    override fun setTabInfo(tabInfo: TabInfo) {
    }

    override fun getTabInfo(): TabInfo {
        // The layout is built on the first call and cached, so every later call returns that same
        // instance. setTabInfo never replaces it.
        cachedTabInfo?.let { return it }
        return TabInfo(NavDataSource.LEAN_MODE).apply {
            addMainTab(TabAppInfo("conversation"))
        }.also { cachedTabInfo = it }
    }

    override fun setAppList(list: List<TabAppInfo>) {
    }

    override fun fetchAppList(callback: IGetDataCallback<List<TabAppInfo>>) {
        // The callback is invoked directly inside this call, always with an empty list.
        callback.onSuccess(emptyList())
    }

    override fun saveTabInfo(tabInfo: TabInfo, callback: IGetDataCallback<Boolean?>) {
    }

    override fun loadTabInfo(tabInfo: TabInfo, callback: IGetDataCallback<Boolean?>) {
    }

    override fun addListener(listener: TabInfoListener?) {
    }

    override fun clearListeners() {
    }

    override fun reset() {
    }

    override fun release() {
    }

}
