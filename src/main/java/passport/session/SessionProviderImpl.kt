/*
 * Singleton session source that asks the global passport service for the user session and
 * substitutes a default one when it returns null. Account info is resolved by passing that session
 * to the accessor.
 */
package passport.session

import com.ss.android.lark.passportc.api.AppLogDependency
import com.ss.android.lark.passportc.api.PassportGlobalService
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportAccessor
import account.AccountInfo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionProviderImpl @Inject constructor(
    private val passportGlobalService: PassportGlobalService,
    private val accessor: PassportAccessor
) : SessionProvider {

    override fun getAccountInfo(): AccountInfo {
        // The session is fetched anew on each call rather than cached.
        return accessor.getAccountInfo(getUserSession())
    }

    override fun getUserSession(): UserSession {
        // Falls back to the default session when the service has none.
        return passportGlobalService.getUserSession() ?: AppLogDependency.getDefaultSession()
    }

}
