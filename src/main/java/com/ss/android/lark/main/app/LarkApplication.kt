/*
 * Starts the app in onCreate through a fixed sequence. The app context and lifecycle tracking come
 * first, then storage, the modules and the services AppServices registers. After those come the
 * multitask wiring, feature modules, navigation and the main tabs. Many modules receive
 * routerMapping, a companion-level mapping built with its core routes when the companion is first
 * used, and add their own links to it before Router.init starts the router with it. mainFacade is
 * created midway, over a MainAppDependencies that holds this application.
 */
package com.ss.android.lark.main.app

import android.app.Application
import app.emoji.EmojiDataSource
import app.emoji.EmojiModule
import app.main.MainFacade
import app.maintab.SearchTab
import app.maintab.VideoChatTab
import app.maintab.WorkplaceTab
import com.bytedance.ee.bear.document.DocsModule
import com.bytedance.ee.bear.drive.sdk.service.DriveModule
import applink.devicebind.AppLinkHandlerRegistry
import clipboardconfig.ClipboardSettings
import com.obralix.lark.emm.impl.SCClipboardManager
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.conditional.access.device.ui.UserScopeDeviceDeclareActivity
import devicemanagement.DeviceManagementModule
import com.bytedance.flutter.vessel.impl.VesselHost
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.obralix.lark.component.navroute.NavRouter
import com.obralix.lark.component.navroute.activity.AppNavRouteHost
import com.obralix.lark.platform.component.storage.file.LarkStorageModule
import com.ss.android.lark.appcontext.applifecycle.ApplicationLifecycle
import com.ss.android.lark.appcontext.applifecycle2.api.AppLifecycle
import com.ss.android.lark.audit.AuditManager
import com.ss.android.lark.calendar.CalendarModule
import com.ss.android.lark.feed.app.FeedServices
import com.ss.android.lark.framework.assembly.emoji.UpdateEmojisTask
import com.ss.android.lark.chat.chatwindow.ChatWindowModule
import com.ss.android.lark.chatthread.ChatThreadActivity
import com.ss.android.lark.integrator.im.ImModule
import com.ss.android.vc.meeting.module.tab3.detail.VCTabDetailActivity
import vc.presetting.WebinarPresettingActivity
import com.ss.android.lark.todo.impl.features.chatlist.mvvm.TodoChatListFragment
import com.ss.android.lark.mail.impl.compose.ComposeMailActivity
import com.ss.android.lark.mail.userscope.UserScopeManager
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.multitask.floating.FloatingManager
import com.ss.android.lark.myai.MyAIServices
import com.ss.android.lark.multitask.task.ActivityTracker
import com.ss.android.lark.multitask.task.TaskContainerProxy
import com.ss.android.lark.multitask.task.TaskManager
import com.ss.android.lark.openplatform.OpenPlatformModule
import com.ss.android.lark.pin.PinModule
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.LarkContext
import homepage.DocsHomeModule
import navgraph.AppGraphRepository
import navgraph.AppNavArgsTypes
import router.Router
import routermapping.RouterMapping
import sd4.BrandApi
import videochat.bridge.VcDependencyModule

/**
 * The app: sets up what its modules expect at start-up, then registers the main screen's tabs.
 */
class LarkApplication : Application() {
    /**
     * Set once, during onCreate; reading it earlier throws, since it is lateinit, and only this
     * class can assign it.
     */
    lateinit var mainFacade: MainFacade
        private set

    override fun onCreate() {
        super.onCreate()
        LarkContext.init(this)
        ApplicationLifecycle.init(this)
        // The first call starts hearing which activity is in front, so it must come before any resumes.
        AppLifecycle.getCurrentActivityName()
        LarkStorageModule.init(this)
        DriveModule.init(this, routerMapping)
        // Runs after ApplicationLifecycle.init above, because register hooks the log service into
        // ApplicationLifecycle's activity callbacks.
        AppServices.register(this)
        DocsModule.init(this, routerMapping)
        registerActivityLifecycleCallbacks(ActivityTracker)
        // TaskManager becomes the container proxy's implementation and is given FloatingManager as
        // both holder and lobby state listener, all before the floating layer starts at
        // initAppFloat.
        TaskContainerProxy.internalImpl = TaskManager
        TaskManager.holder = FloatingManager
        TaskManager.lobbyStateListener = FloatingManager
        FloatingManager.initAppFloat(this)
        MyAIServices.register(this)
        // This build is the international brand.
        ClaymoreServiceLoader.register(BrandApi::class.java) { BrandApi { false } }
        UserScopeManager.init()
        VesselHost.init(this)
        AuditManager.init()
        ImModule.getInstance().init(this)
        CalendarModule.init(routerMapping)
        VcDependencyModule.install(this)
        // Each settings value the observer receives reinitialises the clipboard manager; a null
        // value falls back to a default ClipboardSettings.
        SettingManager.getInstance().observe(ClipboardSettings::class.java) { SCClipboardManager.getInstance().initialize(it ?: ClipboardSettings()) }
        DeviceManagementModule.init { context, session -> UserScopeDeviceDeclareActivity.start(context, session) }
        // Each app-link handler's open is added under its path, before Router.init below reads the
        // mapping.
        AppLinkHandlerRegistry.getHandlers().forEach { (path, handler) -> routerMapping.addHandler(path, handler::open) }
        mainFacade = MainFacade(MainAppDependencies(this))
        // The route switch returns true on every call, so navigation routes stay enabled.
        NavRouter.initialize(this) {
            setGraphProvider(AppGraphRepository)
            setNavArgsTypeRepository(AppNavArgsTypes)
            setNavRouteEnable { true }
        }
        AppNavRouteHost.init(this)
        OpenPlatformModule.init(routerMapping)
        ChatWindowModule.register(routerMapping)
        PinModule.instance.init(routerMapping)
        // Comes after every module above that takes routerMapping has added its handlers.
        Router.init("lark", routerMapping)
        EmojiModule.init(this)
        // The factory hands back what UpdateEmojisTask.start returns, each time the loader runs
        // it.
        ClaymoreServiceLoader.register(EmojiDataSource::class.java) { UpdateEmojisTask.start(this) }
        FeedServices.register(this)
        // Tab names come from string resources, so they follow the device language; the tabs are
        // registered in the order search, video chat, workplace.
        TabDataManager.getTabManager().registerTab(SearchTab(), getString(R.string.main_tab_search))
        TabDataManager.getTabManager().registerTab(VideoChatTab(), getString(R.string.vc_tab_name))
        TabDataManager.getTabManager().registerTab(WorkplaceTab(), getString(R.string.main_tab_workplace))
        DocsHomeModule.init(this)
    }

    /**
     * Each add call returns the mapping, which lets the core route, mapping /client/main to the
     * main graph, and five screen handlers be chained here.
     */
    companion object {
        /**
         * The links the app opens, for the whole run like the router that reads them; each module
         * adds its own at start-up.
         */
        @JvmStatic
        val routerMapping: RouterMapping = RouterMapping().addRoute("/client/main", AppGraphRepository.MAIN)
            .addHandler("/client/mail/compose", ComposeMailActivity::open)
            .addHandler(VCTabDetailActivity.PATH, VCTabDetailActivity::open)
            .addHandler(WebinarPresettingActivity.PATH, WebinarPresettingActivity::open)
            .addHandler(ChatThreadActivity.PATH, ChatThreadActivity::open)
            .addHandler(TodoChatListFragment.PATH, TodoChatListFragment::open)
    }
}
