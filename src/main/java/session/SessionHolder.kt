package session

import com.ss.android.lark.passportc.entity.UserSession

/**
 * Holds a user session, or none.
 */
class SessionHolder(private val userSession: UserSession?) {
    fun getUserSession(): UserSession? = userSession
}
