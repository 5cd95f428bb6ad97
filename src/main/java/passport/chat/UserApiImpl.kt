/*
 * Implements the user API and SdkAccountApi on top of an injected UserService. Each implemented
 * getter reads userService.user at call time, so the values follow whatever user object the
 * service currently holds.
 */
package passport.chat

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.passport.signinsdk_api.account.User
import com.ss.android.lark.passportc.api.UserService
import com.ss.android.lark.passportc.dwarf.UserScope
import javax.inject.Inject
import sdkapi.SdkAccountApi

/**
 * Annotated with UserScope and constructed through Inject, so UserService is supplied by the
 * dependency graph.
 */
@UserScope
class UserApiImpl @Inject constructor(private val userService: UserService) : PassportFacade.UserApi, SdkAccountApi {
    /**
     * Declares a non-null String even though the proxy declares String?, which Kotlin allows an
     * override to narrow.
     */
    override fun getTenantId2(): String {
        return userService.user.tenantId
    }

    override fun getUserById(userID: String): User? {
        throw UnsupportedOperationException()
    }

    override fun loadUserStatus(userID: String?, callback: IGetDataCallback<Boolean>?) {
        throw UnsupportedOperationException()
    }

    override fun getSession2(): String? {
        return userService.user.session
    }

    override fun isFeishuBrand(): Boolean {
        // Uses exact, case-sensitive equality, so any other spelling of the brand, or a null
        // brand, returns false.
        return userService.user.tenantBrand == "feishu"
    }

    override fun getUserToken(userID: String?): String? {
        throw UnsupportedOperationException()
    }

    override fun getUserId(): String? {
        return userService.user.userId
    }
}
