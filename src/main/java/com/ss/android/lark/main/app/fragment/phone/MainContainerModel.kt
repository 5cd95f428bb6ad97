package com.ss.android.lark.main.app.fragment.phone

import com.ss.android.lark.maintab.data.TabDataManager
import main.tab.MainTabModel

/**
 * The main container's data: the tab data, loaded on create and on reload.
 */
class MainContainerModel : MainTabModel {
    private var listener: MainTabModel.ModelListener? = null

    override fun setModelListener(modelListener: MainTabModel.ModelListener) {
        listener = modelListener
    }

    override fun reloadData() {
        TabDataManager.fetchAndUpdateTabData(null)
    }

    override fun create() {
        reloadData()
    }

    override fun destroy() {
        listener = null
    }
}
