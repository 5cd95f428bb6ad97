/*
 * Contract exposing the current user session and account information to callers.
 */
package passport.session

import com.ss.android.lark.passportc.entity.UserSession
import account.AccountInfo

interface SessionProvider {
    // 获取当前的账户信息
    fun getAccountInfo(): AccountInfo

    fun getUserSession(): UserSession
}
