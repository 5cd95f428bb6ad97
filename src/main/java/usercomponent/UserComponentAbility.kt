package usercomponent

import com.ss.android.lark.passportc.entity.UserSession

/** What a drive component knows of the user it works for. */
class UserComponentAbility(val userSession: UserSession) {
    fun currentUserId(): String = userSession.userId
}
