/*
 * Forwards rustClient and scopedRucket to a RustClientProvider looked up in a user-session scope.
 * On account switch it looks up the provider for the new user's scope and stores it in the holder.
 */
package passport.profile

import account.AccountUser
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.api.Passport
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.convention.InstanceHolder
import com.ss.android.lark.passportc.internal.ServiceAccessor

import locator.ServiceLocator
import report.ErrorReporter
import rucket.ScopedRucket
import userswitch.UserSwitchProxy

class ProfileNetClientGetterProxy(
    passport: Passport,
    private val accessor: ServiceAccessor,
    private val instanceHolder: InstanceHolder<RustClientProvider>
) :
    UserSwitchProxy(passport), RustClientProvider {

    /**
     * Falls back to the default session when currentSession() returns null, so the first lookup
     * always has a scope.
     */
    constructor(passport: Passport, accessor: ServiceAccessor): this(
        passport,
        accessor,
        InstanceHolder(
            ServiceLocator.get(
                accessor.scopeOf(
                    passport.currentSession() ?: UserSessions.defaultSession()
                ),
                RustClientProvider::class.java
            ),
            RustClientProvider::class.java
        )
    )

    /**
     * Read from the holder once, when the proxy is built; both getters below forward to it.
     */
    private val delegate: RustClientProvider = instanceHolder.current()

    override fun onUserSwitch(fromUser: AccountUser?, toUser: AccountUser?) {
        ErrorReporter.report(
            "modules/biz/core/profile/",
            "ProfileNetClientGetterProxy",
            "23"
        )
        Log.i(TAG, "preparing")
        // A null toUser and a null session both fall through to the default session.
        val toUserUserId = toUser?.session()
        val service =
            ServiceLocator.get(
                accessor.scopeOf(toUserUserId ?: UserSessions.defaultSession()),
                RustClientProvider::class.java
            )
        instanceHolder.update(service)
    }

    override val rustClient: UserRustClient
        get() = delegate.rustClient
    override val scopedRucket: ScopedRucket
        get() = delegate.scopedRucket

    companion object {
        private const val TAG = "ProfileNetClientGetterProxy"
    }
}
