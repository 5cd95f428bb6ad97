package com.obralix.lark.platform.component.milestone

import com.ss.android.lark.maintab.data.TabDataManager
import mainready.MainReadyCallbacks
import tablistener.TabSwitchListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks the main screen's start: its milestones run when it is ready, and its tab commands (select,
 * hide, show, refresh by the tab's server name) go to the tab data, whose switches the tab listeners
 * hear.
 */
class MilestoneManager private constructor() {
    private val milestones = CopyOnWriteArrayList<Milestone>()
    private val tabListeners = CopyOnWriteArrayList<TabSwitchListener>()

    @Volatile
    private var ready = false

    @Synchronized
    fun addMilestone(milestone: Milestone) {
        milestones.add(milestone)
        if (ready) milestone.onMainReady()
    }

    fun addTabListener(listener: TabSwitchListener) {
        tabListeners.addIfAbsent(listener)
    }

    fun removeTabListener(listener: TabSwitchListener) {
        tabListeners.remove(listener)
    }

    fun dispatchTabSwitched(tabKey: String) {
        tabListeners.forEach { it.onTabSwitched(tabKey) }
    }

    fun selectTab(serverName: String) {
        TabDataManager.selectTab(serverName)
    }

    fun hideTab(serverName: String) {
        TabDataManager.setTabShown(serverName, false)
    }

    fun showTab(serverName: String) {
        TabDataManager.setTabShown(serverName, true)
    }

    fun refreshTab(serverName: String) {
        TabDataManager.refreshTab(serverName)
    }

    fun isReady(): Boolean = ready

    /**
     * Called once the main screen shows its tabs.
     */
    @Synchronized
    fun markReady() {
        if (ready) return
        ready = true
        milestones.forEach { it.onMainReady() }
        MainReadyCallbacks.dispatchReady()
    }

    fun reset() {
        ready = false
        MainReadyCallbacks.reset()
    }

    companion object {
        private val INSTANCE = MilestoneManager()

        @JvmStatic
        fun getInstance(): MilestoneManager = INSTANCE
    }
}
