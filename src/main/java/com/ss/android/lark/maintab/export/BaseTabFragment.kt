/*
 * Gives tab pages do-nothing defaults so a subclass overrides only what it needs. All tab
 * callbacks are empty, back presses are not consumed, and preloading and overlay are off. The
 * title config is null and the loading and screen styles are the defaults. It also keeps a view
 * cache keyed by Int, which is emptied whenever the fragment's view is destroyed.
 */
package com.ss.android.lark.maintab.export

import android.os.Bundle
import android.view.View
import com.ss.android.lark.api.ui.DismissibleFragment
import com.ss.android.lark.base.fragment.BaseFragment
import maintab.CommentInterceptor
import maintab.PopupMenuHost
import maintab.TabTitleBarController

/**
 * Tab 页面基类 (Abstract base class for Tab pages).
 */
abstract class BaseTabFragment : BaseFragment(), CommentInterceptor {

    open val loadingStyle: DismissibleFragment
        get() = DismissibleFragment.getDefault()

    override val tabTitleConfig: ITabTitleConfig?
        get() = null

    open val isPreloadEnabled: Boolean
        get() = false

    open val screenStyle: TabScreenStyle
        get() = TabScreenStyle.DEFAULT

    override fun onTabArgumentsChanged(bundle: Bundle) {}

    override fun onSingleClick() {}

    override fun onTabAppInfoUpdated(tabAppInfo: TabAppInfo) {}

    override fun onTabHidden() {}

    /**
     * Returning false means the back press is never consumed here, so it goes on to the host
     * unless a subclass returns true.
     */
    override fun consumeBackPressed(): Boolean = false

    override fun onTabSiteChanged(tabSite: TabSite, i: Int) {}

    override fun onTitleBarCreated(
        tabAppInfo: TabAppInfo,
        tabTitleBarController: TabTitleBarController,
        popupMenuHost: PopupMenuHost
    ) {
    }

    override fun onTabShown() {}

    // region View Cache

    @JvmField
    val viewCache = mutableMapOf<Int, View?>()

    /**
     * A subclass that overrides this should still clear viewCache, or entries outlive the view
     * they came from.
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        // The cache is cleared after super.onDestroyView(), so cached Views are not kept once the
        // fragment's view hierarchy is gone.
        super.onDestroyView()
        // 触发清理缓存
        clearViewCache()
    }
    // endregion View Cache

    // region Tab Overlay
    open val isOverlayEnabled: Boolean
        get() = false
    // endregion Tab Overlay

    companion object
}
