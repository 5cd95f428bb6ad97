package com.ss.android.lark.passportc.internal

import com.ss.android.lark.passportc.entity.UserSession
import locator.ServiceScope
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's user scopes: one for each user, made the first time the user's session asks for it.
 */
object UserScopes : ServiceAccessor {
    private val scopes = ConcurrentHashMap<String, ServiceScope>()

    override fun scopeOf(session: UserSession): ServiceScope =
        scopes[session.userId] ?: scopes.putIfAbsent(session.userId, ServiceScope(session)) ?: scopes.getValue(session.userId)
}
