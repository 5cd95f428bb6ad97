package ability

import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.UserScopes
import userscope.UserScopeView

/**
 * What a docs component knows of the user it works for: the user's session, the user's docs space
 * and the services of the user's scope. Made without a view it stands for nobody signed in.
 */
class UserComponentAbility private constructor(val userSession: UserSession) {
    constructor() : this(UserSessions.defaultSession())

    constructor(view: UserScopeView) : this(view.userSession)

    /** The user's docs space, which is the user's own. */
    val spaceId: String get() = userSession.userId

    fun fallbackSession(): UserSession = userSession

    /** The service of this user's scope. */
    fun <T : Any> get(clazz: Class<T>): T = UserScopes.scopeOf(userSession).get(clazz)
}
