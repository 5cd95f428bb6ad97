package com.ss.android.lark.main.app

import android.app.Application
import app.main.MainFacade
import app.maintab.SearchTab
import com.bytedance.flutter.vessel.impl.VesselHost
import com.ss.android.lark.appcontext.applifecycle.ApplicationLifecycle
import com.ss.android.lark.audit.AuditManager
import com.ss.android.lark.integrator.im.ImModule
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.LarkContext

/**
 * The app: sets up what its modules expect at start-up, then registers the main screen's tabs.
 */
class LarkApplication : Application() {
    lateinit var mainFacade: MainFacade
        private set

    override fun onCreate() {
        super.onCreate()
        LarkContext.init(this)
        ApplicationLifecycle.init(this)
        AppServices.register(this)
        VesselHost.init(this)
        AuditManager.init()
        ImModule.getInstance().init(this)
        mainFacade = MainFacade(MainAppDependencies(this))
        TabDataManager.getTabManager().registerTab(SearchTab(), getString(R.string.main_tab_search))
    }
}
