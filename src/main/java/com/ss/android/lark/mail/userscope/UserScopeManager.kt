package com.ss.android.lark.mail.userscope

import com.bytedance.lark.pb.email.v1.MailOAuthStatusPushResponse
import com.bytedance.lark.sdk.mail.MailSdk
import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.utils.HandlerUtils
import com.ss.android.lark.mail.userscope.utils.UserScope2
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import locator.ServiceLocator

/**
 * The mail module's user scopes: each signed-in user has one [UserScope2], made in that user's
 * service scope the first time it is asked for.
 */
object UserScopeManager {
    /**
     * Binds the mail user scope into the user-scoped services and takes the mail engine's pushes;
     * called once at the app's start.
     */
    @JvmStatic
    fun init() {
        ServiceLocator.bind(UserScope2::class.java) { scope -> UserScope2(scope.session) }
        MailSdk.pushHandler = object : MailSdk.PushHandler {
            override fun onAccountsChanged(userId: String) {
                scopeOf(userId)?.accountManager()?.refreshAccount(null)
            }

            override fun onOAuthStatus(userId: String, push: MailOAuthStatusPushResponse) {
                if (scopeOf(userId) != null) HandlerUtils.post { Watchers.notifyOAuthStatus(push) }
            }

            override fun onMigrationChanged(userId: String, accountId: String) {}
        }
    }

    /** The scope of [userId] while that user is signed in; pushes for other users are dropped. */
    private fun scopeOf(userId: String): UserScope2? =
        PassportImpl.currentSession()?.takeIf { it.userId == userId }?.let { UserScopes.scopeOf(it).get(UserScope2::class.java) }

    object UserScopeAccessor {
        /** The scope of the user signed in at call time. */
        @JvmStatic
        fun current(): UserScope2 {
            val session = PassportImpl.currentSession() ?: throw IllegalStateException("mail needs a signed-in user")
            return UserScopes.scopeOf(session).get(UserScope2::class.java)
        }
    }
}
