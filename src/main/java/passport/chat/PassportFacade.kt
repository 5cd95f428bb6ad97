package passport.chat

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.passport.signinsdk_api.account.User

/**
 * The passport as the chat module asks it.
 */
interface PassportFacade {
    /** The signed-in user of a scope. */
    interface UserApi {
        fun getTenantId2(): String?

        fun getUserById(userID: String): User?

        fun loadUserStatus(userID: String?, callback: IGetDataCallback<Boolean>?)

        fun getSession2(): String?

        fun isFeishuBrand(): Boolean

        fun getUserToken(userID: String?): String?

        fun getUserId(): String?
    }
}
