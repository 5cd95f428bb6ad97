/*
 * Shows one tab page at a time above a bar it builds itself, driven by TabDataManager callbacks.
 * onTabsChanged rebuilds the bar, onTabSelected shows a page, and onTabRefreshed renames an item.
 * Clicks and routes only ask TabDataManager to select a tab; the page itself is switched only in
 * onTabSelected. Pages are child fragments tagged with their tab key, created on first show and
 * then hidden or shown. A MainContainerPresenter over ContainerView saves the shown tab and hands
 * it back as a pending key for the next bar rebuild.
 */
package com.ss.android.lark.main.app.fragment.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import activitycolor.asColorHost
import com.bytedance.lark.pb.basic.v1.Chatter
import com.obralix.lark.component.navroute.api.NavGraph
import com.obralix.lark.component.navroute.rallavo.ui.NavRouteTabSetup
import com.obralix.lark.platform.component.milestone.MilestoneManager
import com.ss.android.lark.base.frame.FrameFragment
import com.ss.android.lark.chat.entity.chatter.AvatarMedal
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.maintab.data.TabStatusListener
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.maintab.export.view.MainTabBarView
import com.ss.android.lark.passport.signinsdk_api.account.TenantInfo
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.rustinfrabridge.netstate.api.NetworkLevelListener
import com.ss.android.lark.saxmsa667.R
import main.tab.MainTabView

/**
 * The main page: the shown tab's page above the tab bar. It follows the tab data (TabDataManager):
 * the tabs shown, the tab selected, a tab refreshed.
 */
class MainContainerFragment : FrameFragment(), TabStatusListener {
    private lateinit var tabBar: LinearLayout
    private lateinit var presenter: MainContainerPresenter
    /**
     * Bar items keyed by tab key, in bar order; showTab ignores any key missing here.
     */
    private val barItems = LinkedHashMap<String, MainTabBarView>()
    /**
     * Empty until a tab is shown; findPage with it finds nothing, so the first switch hides no
     * previous page.
     */
    private var shownTabKey = ""
    /**
     * Tab saved before re-creation, used by the next refreshTabs if that tab is still in the bar.
     */
    private var pendingTabKey: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabBar = view.requireViewById(R.id.main_tab_bar)
        TabDataManager.registerListener(this)
        presenter = MainContainerPresenter(MainContainerModel(), ContainerView(), PassportImpl)
        // Restored before create so the pending tab is in place before the presenter starts.
        savedInstanceState?.let { presenter.restoreState(it) }
        presenter.create()
        NavRouteTabSetup.setupWithTabPage(tabPage)
    }

    private val onDestroyListeners = mutableListOf<() -> Unit>()

    /**
     * A route whose graph is named after a tab switches to that tab.
     */
    private val tabPage = object : NavRouteTabSetup.TabPageProxy {
        override fun switchTab(graph: NavGraph, bundle: Bundle?): Boolean {
            val key = graph.route
            // Returns false without selecting when the tab is disabled or already current, so a
            // route to the current tab changes nothing.
            if (!TabDataManager.isTabEnabled(key) || TabDataManager.getCurrentTabKey() == key) return false
            TabDataManager.selectTab(key)
            return true
        }

        override fun addOnDestroyListener(onDestroyListener: () -> Unit) {
            onDestroyListeners += onDestroyListener
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guarded because state can be saved before onViewCreated has set the presenter; the
        // bundle holds the shown tab key under KEY_CURRENT_TAB.
        if (::presenter.isInitialized) outState.putAll(presenter.buildViewState())
    }

    override fun onDestroyView() {
        // Destroy listeners run before the fragment leaves TabDataManager and the presenter is
        // torn down.
        onDestroyListeners.forEach { it() }
        onDestroyListeners.clear()
        TabDataManager.unregisterListener(this)
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onTabsChanged() {
        if (view != null) presenter.view.refreshTabs()
    }

    override fun onTabSelected(tabKey: String) {
        // Selection is ignored until the presenter reports TabDataManager ready.
        if (view != null && presenter.isTabSelectable) showTab(tabKey)
    }

    override fun onTabRefreshed(tabKey: String) {
        val app = TabDataManager.getTabApp(tabKey) ?: return
        val item = barItems[tabKey] ?: return
        val oldName = item.getTabTitle().toString()
        // Only a real change of name reaches the bar item, but the page, if already created,
        // always gets the new app info.
        if (oldName != app.name) item.onNameChanged(oldName, app.name)
        findPage(tabKey)?.onTabAppInfoUpdated(app)
    }

    private fun findPage(tabKey: String): BaseTabFragment? =
        childFragmentManager.findFragmentByTag(tabKey) as? BaseTabFragment

    private fun showTab(tabKey: String) {
        if (!barItems.containsKey(tabKey)) return
        val previous = shownTabKey
        val transaction = childFragmentManager.beginTransaction()
        var page = findPage(tabKey)
        if (page == null) {
            // A tab whose page cannot be created leaves the shown tab as it was.
            page = TabDataManager.getTabManager().createTabPage(tabKey) ?: return
            transaction.add(R.id.main_tab_content, page, tabKey)
        }
        // Hides every other tab page in the same transaction; commitNow makes the page findable by
        // its tag at once.
        childFragmentManager.fragments.filterIsInstance<BaseTabFragment>().filter { it.tag != tabKey }.forEach { transaction.hide(it) }
        transaction.show(page).commitNow()
        shownTabKey = tabKey
        barItems.forEach { (key, item) -> item.isSelected = key == tabKey }
        // Re-selecting the shown tab skips the hidden and shown callbacks and the switch notices.
        if (previous != tabKey) {
            findPage(previous)?.onTabHidden()
            page.onTabShown()
            requireActivity().asColorHost()?.setStatusBarColor(R.color.bg_body)
            TabDataManager.getTabManager().onTabSwitched(requireActivity(), tabKey)
            MilestoneManager.getInstance().dispatchTabSwitched(tabKey)
        }
        // Called on every show, and the presenter marks the main screen ready.
        presenter.onTabSelected()
    }

    private inner class ContainerView : MainTabView {
        private var delegate: MainTabView.ViewDelegate? = null

        override fun getFragment() = this@MainContainerFragment

        /**
         * Rebuilds the bar from the shown main tabs, then shows the current tab.
         */
        override fun refreshTabs() {
            // Missing tab info gives an empty bar, and refreshTabs then returns with no tab
            // selected.
            val tabs = TabDataManager.getTabInfo()?.mainTabs.orEmpty().filter { it.isShow }
            tabBar.removeAllViews()
            barItems.clear()
            tabs.forEach { app ->
                val item = MainTabBarView(requireContext())
                item.bind(app.logo, app.openMode, app.name, TabDataManager.getTabManager().getTabSpec(app.key)?.tabConfig)
                item.setOnClickListener {
                    // Tapping the shown tab goes to its page as a single click; tapping any other
                    // tab goes to TabDataManager.
                    if (app.key == shownTabKey) findPage(app.key)?.onSingleClick() else TabDataManager.onTabClicked(app.key)
                }
                tabBar.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                barItems[app.key] = item
            }
            // Picks the restored tab first, then TabDataManager's current one, then the first in
            // the bar. For example, pending vc with a bar of search and workplace and a current
            // workplace selects workplace.
            val target = pendingTabKey?.takeIf { barItems.containsKey(it) }
                ?: TabDataManager.getCurrentTabKey().takeIf { barItems.containsKey(it) }
                ?: barItems.keys.firstOrNull()
                ?: return
            pendingTabKey = null
            TabDataManager.selectTab(target)
        }

        override fun openTab(tabKey: String, params: Bundle) {
            // Arguments reach only a page that already exists; a page created by this selection
            // does not get them here.
            findPage(tabKey)?.onTabArgumentsChanged(params)
            TabDataManager.selectTab(tabKey)
        }

        override fun isVisibleToUser(): Boolean = isResumed && isVisible

        override fun restoreViewState(state: Bundle) {
            pendingTabKey = state.getString(MainContainerPresenter.KEY_CURRENT_TAB)
        }

        override fun setLeanMode(isLeanMode: Boolean) = refreshTabs()

        override fun onPassportChanged() {
            // A passport change asks the delegate to refresh, doing nothing once destroy has
            // cleared it.
            delegate?.onRefreshClick()
        }

        override fun onUserOffline() = refreshTabs()

        override fun getCurrentTabKey(): String = shownTabKey

        override fun setViewDelegate(viewDelegate: MainTabView.ViewDelegate) {
            delegate = viewDelegate
        }

        override fun create() {}

        override fun destroy() {
            delegate = null
        }

        override fun pause() {}

        override fun resume() {}

        // The main container has no header, so the user's details below are not shown here.
        override fun onUserIdUpdated(userId: Long) {}
        override fun showFlag(flagShowStatus: Boolean, showContent: Any?) {}
        override fun showCustomStatus(customStatus: Chatter.ChatterCustomStatus?) {}
        override fun showUserSessions(newSession: UserSession?, oldSession: UserSession?) {}
        override fun setSwitchState(showStatus: Boolean) {}
        override fun showNetworkLevel(level: NetworkLevelListener.NetworkLevel?) {}
        override fun showStringPair(first: String?, second: String?) {}
        override fun setFlagState(flagShowStatus: Boolean) {}
        override fun updateMedal(medal: AvatarMedal?) {}
        override fun showTenants(tenants: List<TenantInfo>?) {}
    }
}
