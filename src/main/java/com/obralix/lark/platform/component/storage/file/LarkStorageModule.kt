/*
 * Starts file storage at app launch and tracks the scope of each signed-in user who is online.
 * init must run first: it binds how a scope builds its UserScopeLifecycle and subscribes to
 * passport events, which then fill and drain the online map and pass each session to that
 * lifecycle.
 */
package com.obralix.lark.platform.component.storage.file

import android.app.Application
import cipher.CipherManager
import com.ss.android.lark.featuregating.FeatureGating
import com.ss.android.lark.passportc.api.PassportListener
import com.ss.android.lark.passportc.api.Permission
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.tencent.mmkv.MMKV
import locator.ServiceLocator
import locator.ServiceScope
import session.CalcScrollPosConf
import session.SessionHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's file storage at start: the storage and its config, the MMKV root, and each user's
 * [UserScopeLifecycle], which hears its user go online and offline.
 */
object LarkStorageModule : PassportListener {
    /**
     * Keyed by user id, it holds only users whose online event matched the current session, so an
     * offline event for any other id does nothing.
     */
    private val online = ConcurrentHashMap<String, ServiceScope>()

    @JvmStatic
    fun init(app: Application) {
        MMKV.initialize(app)
        LarkFileStorage.init(app)
        LarkFileStorage.setConfig(object : LarkFileStorage.Config {
            override fun isEnable(fgKey: String) = FeatureGating.getInstance().isEnable(fgKey)

            override fun getUserId() = PassportImpl.currentSession()?.userId
        })
        ServiceLocator.bind(UserScopeLifecycle::class.java) { scope ->
            UserScopeLifecycle(scope.session.userId, UserScopeFileCipherAccessCompat(CipherManager()))
        }
        Permission.register(this)
    }

    override fun getPassport() = PassportImpl

    override fun onUserOnline(calcScrollPosConf: CalcScrollPosConf) {
        // Drops the event unless there is a session and it belongs to the user the event names.
        val session = PassportImpl.currentSession()?.takeIf { it.userId == calcScrollPosConf.userId } ?: return
        val scope = UserScopes.scopeOf(session)
        online[session.userId] = scope
        scope.get(UserScopeLifecycle::class.java).onUserOnline(SessionHolder(session))
    }

    override fun onUserOffline(calcScrollPosConf: CalcScrollPosConf) {
        // Takes the session from the scope stored when the user came online, so the offline call
        // gets that user's session even if the current session has changed.
        val scope = online.remove(calcScrollPosConf.userId) ?: return
        scope.get(UserScopeLifecycle::class.java).onUserOffline(SessionHolder(scope.session))
    }
}
