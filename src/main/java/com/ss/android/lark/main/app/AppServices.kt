/*
 * Registers the app's services in one pass at start. Factories go to ClaymoreServiceLoader for
 * app-wide lookups. Per-scope factories are bound in ServiceLocator; their lambdas receive the
 * user scope and resolve their own dependencies from it through scope.get. One push handler is set
 * for every UserRustClient. TabDataApi, NetService and RustClientProvider each get both an
 * app-wide registration and a per-scope binding. The last step loads the AppLogService, starts it
 * with the application and feeds it each activity's resume and pause. LarkApplication calls
 * register after ApplicationLifecycle.init, whose callbacks that step uses.
 */
package com.ss.android.lark.main.app

import android.app.Activity
import app.notification.NotificationProvider
import app.quickreply.QuickReplyNotificationProvider
import app.quickreply.QuickReplyReceiver
import applog.AppLogService
import clipboardservice.ClipboardInitializer
import clipboardservice.ForegroundState
import com.obralix.lark.emm.impl.SCClipboardManager
import com.obralix.lark.emm.impl.clipboard.userscope.UserClipboard
import com.obralix.lark.emm.impl.clipboard.userscope.export.ClipboardUserScopeExport
import com.ss.android.lark.biz.im.api.QuickReplyIntentHelper
import inject.InjectedLazy
import notificationapi.NotificationFactory
import com.bytedance.ee.bear.account.AccountService
import com.bytedance.ee.bear.account.AccountServiceImpl
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.bytedance.lark.rustclient.api.UserRustClient
import com.obralix.lark.platform.component.widget.floatingpanel.impl.FloatingPanelPresenter
import com.ss.android.lark.appcontext.applifecycle.ActivityLifecycleListener
import com.ss.android.lark.appcontext.applifecycle.ApplicationLifecycle
import com.ss.android.lark.maintab.data.TabDataProxy
import com.ss.android.lark.maintab.data.UserTabData
import com.ss.android.lark.passportc.api.Permission
import com.ss.android.lark.passportc.api.PassportUserService
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserPassport
import com.ss.android.lark.passportc.internal.UserScopes
import cookie.CookieAdapter
import dalnolia.ProfileServiceModule
import docs.user.config.TenantInfoProvider
import locator.ServiceLocator
import net.misarex.ClientBuilderFactory
import net.misarex.ClientBuilderImpl
import net.misarex.HttpClientFactoryHolder
import passport.profile.RustClientProvider
import passport.profile.RustClientProviderImpl
import passport.session.SessionProvider
import passport.session.SessionProviderImpl
import request.job.LobbyStateListenerHolder
import rucket.ScopedRucket
import tabdata.TabDataApi
import user.net.UserNetServiceImpl
import user.net.UserNetServiceProxy

/**
 * The app's services, registered at start: the app-wide ones in the service registry, each user's
 * ones as bindings of the user scopes, and the native core's pushes to the push jobs.
 */
object AppServices {
    fun register(app: LarkApplication) {
        // One module instance, captured by the RustClientProvider factory below, so every run of
        // that factory builds through the same module.
        val profileModule = ProfileServiceModule()
        ClaymoreServiceLoader.register(SessionProvider::class.java) { SessionProviderImpl(PassportImpl, UserScopes) }
        ClaymoreServiceLoader.register(RustClientProvider::class.java) { profileModule.provideLoginService(PassportImpl, UserScopes) }

        // The holder's factory wraps the builder argument it is given in ClientBuilderImpl and
        // returns the built client.
        HttpClientFactoryHolder.set(ClientBuilderFactory { ClientBuilderImpl(it).build() })
        ClaymoreServiceLoader.register(AccountService::class.java) { AccountServiceImpl() }
        // The app-wide TabDataApi is a proxy over PassportImpl and UserScopes, while each user
        // scope gets its own UserTabData from the binding further down; NetService follows the
        // same split.
        ClaymoreServiceLoader.register(TabDataApi::class.java) { TabDataProxy(PassportImpl, UserScopes).also { Permission.register(it) } }
        ClaymoreServiceLoader.register(NetService::class.java) { UserNetServiceProxy(PassportImpl, UserScopes).also { Permission.register(it) } }

        // Each scope gets a UserPassport over its own session, registered with Permission like the
        // two proxies above.
        ServiceLocator.bind(PassportUserService::class.java) { scope ->
            UserPassport(PassportImpl, scope.session).also { Permission.register(it) }
        }
        // These three build a chain within one scope: the native client for the session's user id,
        // then a ScopedRucket over it, then a RustClientProviderImpl over both, each found through
        // scope.get.
        ServiceLocator.bind(UserRustClient::class.java) { scope -> UserRustClient(scope.session.userId) }
        ServiceLocator.bind(ScopedRucket::class.java) { scope -> ScopedRucket(scope.get(UserRustClient::class.java)) }
        ServiceLocator.bind(RustClientProvider::class.java) { scope ->
            RustClientProviderImpl(scope.get(UserRustClient::class.java), scope.get(ScopedRucket::class.java))
        }
        ServiceLocator.bind(TabDataApi::class.java) { UserTabData() }
        ServiceLocator.bind(panel.FloatingPanelService::class.java) { FloatingPanelPresenter(PassportImpl) }
        ServiceLocator.bind(CookieAdapter::class.java) { CookieAdapter() }
        // Built from three other bindings of the same scope, among them the PassportUserService
        // and CookieAdapter bound above.
        ServiceLocator.bind(NetService::class.java) { scope ->
            UserNetServiceImpl(scope.get(TenantInfoProvider::class.java), scope.get(PassportUserService::class.java), scope.get(CookieAdapter::class.java))
        }
        // Set on the class rather than on one client, so pushes from every user's native client go
        // to the one dispatch.
        UserRustClient.setPushHandler(LobbyStateListenerHolder::dispatch)

        // The entry point's getManager returns this single manager every time, however many entry
        // point objects the loader builds.
        val clipboardManager = SCClipboardManager()
        ClaymoreServiceLoader.register(SCClipboardManager.EntryPoint::class.java) {
            object : SCClipboardManager.EntryPoint {
                override fun getManager() = clipboardManager
            }
        }
        ServiceLocator.bind(UserClipboard::class.java) { UserClipboard() }
        // These three clipboard interfaces each resolve to the scope's UserClipboard binding
        // instead of a class of their own.
        ServiceLocator.bind(ClipboardUserScopeExport::class.java) { scope -> scope.get(UserClipboard::class.java) }
        ServiceLocator.bind(ForegroundState::class.java) { scope -> scope.get(UserClipboard::class.java) }
        ServiceLocator.bind(ClipboardInitializer::class.java) { scope -> scope.get(UserClipboard::class.java) }

        ClaymoreServiceLoader.register(QuickReplyIntentHelper::class.java) { QuickReplyReceiver.IntentHelper() }
        ClaymoreServiceLoader.register(NotificationFactory::class.java) { NotificationProvider() }
        ClaymoreServiceLoader.register(notifier.NotificationProvider::class.java) {
            QuickReplyNotificationProvider().apply {
                // Fetched through loadFirst inside InjectedLazy, so the helper comes from the
                // QuickReplyIntentHelper registration above rather than being built here.
                quickReplyIntentHelper = InjectedLazy { ClaymoreServiceLoader.loadFirst(QuickReplyIntentHelper::class.java) }
            }
        }

        val appLog = ClaymoreServiceLoader.loadFirst(AppLogService::class.java)
        appLog.onCreate(app)
        // The listener is registered after onCreate, so the log service is started before it hears
        // any resume.
        ApplicationLifecycle.registerCallbacks(object : ActivityLifecycleListener() {
            override fun onActivityResumed(activity: Activity) = appLog.onResume(activity)

            override fun onActivityPaused(activity: Activity) = appLog.onPause(activity)
        })
    }
}
