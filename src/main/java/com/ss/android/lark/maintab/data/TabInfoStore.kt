/*
 * Defines the storage contract for TabInfo and the tab app list. Reads of the app list and
 * persistence report through callbacks. Listeners, reset and release cover the store's lifecycle.
 */
package com.ss.android.lark.maintab.data

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.maintab.entity.TabInfo
import com.ss.android.lark.maintab.export.TabAppInfo

/**
 * 存储 TabInfo 相关信息
 */
interface TabInfoStore {
    fun setTabInfo(tabInfo: TabInfo)
    fun getTabInfo(): TabInfo?
    fun setAppList(list: List<TabAppInfo>)
    fun fetchAppList(callback: IGetDataCallback<List<TabAppInfo>>)
    fun saveTabInfo(tabInfo: TabInfo, callback: IGetDataCallback<Boolean?>)
    fun loadTabInfo(tabInfo: TabInfo, callback: IGetDataCallback<Boolean?>)
    fun addListener(listener: TabInfoListener?)
    fun clearListeners()
    fun reset()
    fun release()
    /**
     * Lets callers distinguish the fixed lean-mode store, which returns true here, from other
     * implementations.
     */
    fun isLeanMode(): Boolean
}
