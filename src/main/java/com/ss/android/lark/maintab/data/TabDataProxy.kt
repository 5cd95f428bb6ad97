/*
 * Keeps TabDataApi calls pointed at the right user's instance. The constructor resolves a
 * TabDataApi for the current session, or the default session when there is none, and wraps it in a
 * ProxyHolder. Kotlin class delegation evaluates proxy.getDefault() once at construction, so the
 * delegated methods stay on that object. The open-navigation overrides instead read
 * proxy.getProxy() on every call. onUserChanged swaps that target for the instance resolved from
 * the new user's session.
 */
package com.ss.android.lark.maintab.data

import androidx.lifecycle.Observer
import com.ss.android.lark.maintab.export.opennavi.OpenNavigationAppInfo
import com.ss.android.lark.passportc.api.PassportApi
import com.ss.android.lark.passportc.api.SessionDefaults
import com.ss.android.lark.passportc.convention.ProxyHolder
import com.ss.android.lark.passportc.internal.SessionAccessor
import locator.resolve
import tabdata.TabDataApi
import usercontext.UserChangeEvent
import userscope.BaseProxy

class TabDataProxy(
    passport: PassportApi,
    private val accessor: SessionAccessor,
    private val proxy: ProxyHolder<TabDataApi> = ProxyHolder(
        accessor.forSession(
            passport.getCurrentSession() ?: SessionDefaults.defaultSession()
        ).resolve(TabDataApi::class.java),
        TabDataApi::class.java
    )
) : BaseProxy(passport), TabDataApi by proxy.getDefault() {

    companion object;

    // Open navigation calls go to the instance of the current user, the rest to the initial one.
    override fun getOpenNavigationApps(): List<OpenNavigationAppInfo> {
        return proxy.getProxy().getOpenNavigationApps()
    }

    override fun observeOpenNavigationApps(observer: Observer<List<OpenNavigationAppInfo>>) {
        proxy.getProxy().observeOpenNavigationApps(observer)
    }

    override fun selectOpenNavigationTab(tabKey: String) {
        proxy.getProxy().selectOpenNavigationTab(tabKey)
    }

    override fun getOpenNavigationTabName(tabKey: String): String {
        return proxy.getProxy().getOpenNavigationTabName(tabKey)
    }

    override fun removeOpenNavigationAppsObserver(observer: Observer<List<OpenNavigationAppInfo>>) {
        proxy.getProxy().removeOpenNavigationAppsObserver(observer)
    }

    override fun refreshOpenNavigationTab(tabKey: String) {
        proxy.getProxy().refreshOpenNavigationTab(tabKey)
    }

    override fun onUserChanged(fromUser: UserChangeEvent?, toUser: UserChangeEvent?) {
        // A null toUser or a null session falls back to the default session, the same fallback the
        // constructor uses.
        val user = toUser?.getSession() ?: SessionDefaults.defaultSession()
        val proxy = accessor.forSession(user).resolve(TabDataApi::class.java)
        // The explicit this. is required because the local val shadows the constructor property of
        // the same name.
        this.proxy.setProxy(proxy)
    }
}
