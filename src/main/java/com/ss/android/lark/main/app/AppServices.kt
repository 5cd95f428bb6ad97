package com.ss.android.lark.main.app

import android.app.Activity
import applog.AppLogService
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.appcontext.applifecycle.ActivityLifecycleListener
import com.ss.android.lark.appcontext.applifecycle.ApplicationLifecycle
import com.ss.android.lark.passportc.api.Permission
import com.ss.android.lark.passportc.api.PassportUserService
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserPassport
import com.ss.android.lark.passportc.internal.UserScopes
import dalnolia.ProfileServiceModule
import locator.ServiceLocator
import passport.profile.RustClientProvider
import passport.profile.RustClientProviderImpl
import passport.session.SessionProvider
import passport.session.SessionProviderImpl
import request.job.LobbyStateListenerHolder
import rucket.ScopedRucket

/**
 * The app's services, registered at start: the app-wide ones in the service registry, each user's
 * ones as bindings of the user scopes, and the native core's pushes to the push jobs.
 */
object AppServices {
    fun register(app: LarkApplication) {
        val profileModule = ProfileServiceModule()
        ClaymoreServiceLoader.register(SessionProvider::class.java) { SessionProviderImpl(PassportImpl, UserScopes) }
        ClaymoreServiceLoader.register(RustClientProvider::class.java) { profileModule.provideLoginService(PassportImpl, UserScopes) }

        ServiceLocator.bind(PassportUserService::class.java) { scope ->
            UserPassport(PassportImpl, scope.session).also { Permission.register(it) }
        }
        ServiceLocator.bind(UserRustClient::class.java) { scope -> UserRustClient(scope.session.userId) }
        ServiceLocator.bind(ScopedRucket::class.java) { scope -> ScopedRucket(scope.get(UserRustClient::class.java)) }
        ServiceLocator.bind(RustClientProvider::class.java) { scope ->
            RustClientProviderImpl(scope.get(UserRustClient::class.java), scope.get(ScopedRucket::class.java))
        }
        UserRustClient.setPushHandler(LobbyStateListenerHolder::dispatch)

        val appLog = ClaymoreServiceLoader.loadFirst(AppLogService::class.java)
        appLog.onCreate(app)
        ApplicationLifecycle.registerCallbacks(object : ActivityLifecycleListener() {
            override fun onActivityResumed(activity: Activity) = appLog.onResume(activity)

            override fun onActivityPaused(activity: Activity) = appLog.onPause(activity)
        })
    }
}
