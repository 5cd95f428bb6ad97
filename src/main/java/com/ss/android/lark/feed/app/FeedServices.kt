/*
 * At app start it binds six feed types in the ClaymoreServiceLoader to factories from FeedModule,
 * each built on the passport and its user scopes. It then adds a FeedTab to the main tab manager
 * under the feed title string. Nothing is built here; each factory runs only when the loader is
 * asked for its type.
 */
package com.ss.android.lark.feed.app

import android.app.Application
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.feed.app.group.feed.FeedDataCache
import com.ss.android.lark.feed.app.refactor.controller.FeedController
import com.ss.android.lark.feed.app.refactor.controller.FeedModule
import com.ss.android.lark.feed.app.tab.FeedTab
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.saxmsa667.R
import lp3.FeedSettings
import sn3.FeedStatusMachine
import up3.FeedRepository
import up3.FeedSource

/**
 * The feed at the app's start: the feed module's services in the service registry, each made once
 * when first asked for, and the feed's tab on the main screen.
 */
object FeedServices {
    /**
     * FeedControllerImpl loads DataSource, FeedDataCache, FeedSettings, FeedRepository and
     * FeedStatusMachine from the loader as it is built, so these registrations must run before the
     * controller is first requested.
     */
    fun register(app: Application) {
        ClaymoreServiceLoader.register(FeedRepository::class.java) { FeedModule.provideFeedRepository(PassportImpl, UserScopes) }
        ClaymoreServiceLoader.register(FeedSettings::class.java) { FeedModule.provideFeedSettings(PassportImpl, UserScopes) }
        ClaymoreServiceLoader.register(FeedSource::class.java) { FeedModule.provideFeedSource(PassportImpl, UserScopes) }
        ClaymoreServiceLoader.register(FeedController::class.java) { FeedModule.provideFeedController(PassportImpl, UserScopes) }
        ClaymoreServiceLoader.register(FeedDataCache::class.java) { FeedModule.provideFeedDataCache(PassportImpl, UserScopes) }
        ClaymoreServiceLoader.register(FeedStatusMachine::class.java) { FeedModule.provideFeedStatusMachine(PassportImpl, UserScopes) }
        // The tab title comes from the application's resources, so it follows the app's locale at
        // the time of this call.
        TabDataManager.getTabManager().registerTab(FeedTab(), app.getString(R.string.main_tab_feed))
    }
}
