package com.ss.android.lark.main.app.fragment.phone

import android.os.Bundle
import com.obralix.lark.platform.component.milestone.MilestoneManager
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.passportc.api.Passport
import main.tab.MainTabModel
import main.tab.MainTabPresenter
import main.tab.MainTabView

/**
 * The main container's presenter: keeps the current tab across re-creation, and marks the main
 * screen ready once it shows a tab.
 */
class MainContainerPresenter(model: MainTabModel, view: MainTabView, passport: Passport?) :
    MainTabPresenter(model, view, passport) {

    override fun buildViewState(): Bundle = Bundle().apply { putString(KEY_CURRENT_TAB, view.currentTabKey) }

    override fun isTabSelectable(): Boolean = TabDataManager.isReady()

    override fun onTabSelected() {
        MilestoneManager.getInstance().markReady()
    }

    override fun restoreState(state: Bundle) {
        view.restoreViewState(state)
    }

    companion object {
        const val KEY_CURRENT_TAB = "main_current_tab"
    }
}
