package userscope

import com.ss.android.lark.passportc.entity.UserSession

/** A screen that works for one user: the session whose services it uses. */
interface UserScopeView {
    val userSession: UserSession
}
