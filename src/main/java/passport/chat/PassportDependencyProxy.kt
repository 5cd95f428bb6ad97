/*
 * Implements the passport UserApi by forwarding each call to a delegate taken from an
 * InstanceHolder, and, as a passport-scoped component, reacts to passport switches. By default the
 * holder is seeded by looking up UserApi through ServiceLocator in the current user's scope, or in
 * an empty session's scope when there is no current session. onPreparePassport repeats that lookup
 * for the incoming user and stores the result in the holder.
 */
package passport.chat

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.signinsdk_api.account.User
import com.ss.android.lark.passportc.api.PassportService
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.convention.InstanceHolder
import com.ss.android.lark.passportc.internal.UserScopeAccessor
import diagnostics.ErrorReporter
import passportscope.PassportScopedComponent
import passportuser.PassportUser
import servicelocator.ServiceLocator

/**
 * Forwards [PassportFacade.UserApi] calls to the instance kept in [instanceHolder],
 * which is replaced with the new user's instance when a passport switch is prepared.
 */
class PassportDependencyProxy(
    passport: PassportService,
    private val accessor: UserScopeAccessor,
    private val instanceHolder: InstanceHolder<PassportFacade.UserApi> =
        InstanceHolder(
            ServiceLocator.getService(
                accessor.getUserScope(
                    passport.getCurrentUserSession()
                        ?: UserSessions.emptySession()
                ),
                PassportFacade.UserApi::class.java
            ),
            PassportFacade.UserApi::class.java
        )
) : PassportScopedComponent(passport), PassportFacade.UserApi {

    /**
     * Every forwarding override below calls through this field rather than querying the holder
     * again.
     */
    private val delegate = instanceHolder.getInstance()

    override fun getTenantId2(): String? = delegate.getTenantId2()

    override fun getUserById(userID: String): User? = delegate.getUserById(userID)

    override fun loadUserStatus(userID: String?, callback: IGetDataCallback<Boolean>?) {
        delegate.loadUserStatus(userID, callback)
    }

    /**
     * Only toUser is consulted. A null toUser, or a toUser whose session is null, falls back to
     * the empty session, matching the constructor's default.
     */
    override fun onPreparePassport(fromUser: PassportUser?, toUser: PassportUser?) {
        ErrorReporter.report("modules/biz/im/chat-core/", TAG, "23")
        Log.i(TAG, "preparing PassportDependency")

        val toUserSession = toUser?.getUserSession() ?: UserSessions.emptySession()

        // The instance is handed to the holder inside also. The expression's own value is then
        // discarded.
        ServiceLocator.getService(accessor.getUserScope(toUserSession), PassportFacade.UserApi::class.java)
            .also { instanceHolder.setInstance(it) }
    }

    override fun getSession2(): String? = delegate.getSession2()

    override fun isFeishuBrand(): Boolean = delegate.isFeishuBrand()

    override fun getUserToken(userID: String?): String? = delegate.getUserToken(userID)

    override fun getUserId(): String? = delegate.getUserId()

    companion object {
        // Shared by the log call and the error report in onPreparePassport.
        const val TAG = "PassportDependencyProxy"
    }
}
