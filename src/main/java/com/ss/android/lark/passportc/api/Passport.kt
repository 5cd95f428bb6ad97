package com.ss.android.lark.passportc.api

import com.ss.android.lark.passportc.entity.UserSession

/**
 * The sign-in state of the app: the current user's session, which its listeners hear change.
 */
interface Passport {
    fun registerListener(listener: PassportListener)

    fun unregisterListener(listener: PassportListener)

    /** The signed-in user's session, or null when nobody is signed in. */
    fun currentSession(): UserSession?

    fun getCurrentSession(): UserSession? = currentSession()

    fun getUserSession(): UserSession? = currentSession()

    fun currentUserSession(): UserSession? = currentSession()

    fun getCurrentUserSession(): UserSession? = currentSession()
}
