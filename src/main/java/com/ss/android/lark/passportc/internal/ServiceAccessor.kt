/*
 * Maps a user session to the scope that holds its services; every alias below forwards to scopeOf,
 * so an implementer supplies only that method.
 */
package com.ss.android.lark.passportc.internal

import account.AccountInfo
import com.ss.android.lark.passportc.entity.UserSession
import locator.ServiceScope

/**
 * Gives the scope that holds a user's services, for the user's session.
 */
interface ServiceAccessor {
    fun scopeOf(session: UserSession): ServiceScope

    fun getUserScope(session: UserSession): ServiceScope = scopeOf(session)

    fun getScope(session: UserSession): ServiceScope = scopeOf(session)

    fun forSession(session: UserSession): ServiceScope = scopeOf(session)

    fun getComponent(session: UserSession): ServiceScope = scopeOf(session)

    /**
     * Built from the session's user and tenant ids alone; no scope is looked up.
     */
    fun getAccountInfo(session: UserSession): AccountInfo = AccountInfo(session.userId, session.tenantId)
}
