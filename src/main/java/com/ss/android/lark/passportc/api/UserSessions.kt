package com.ss.android.lark.passportc.api

import com.ss.android.lark.passportc.entity.UserSession

/**
 * The session that stands for nobody signed in: its user's services are the ones used then.
 */
object UserSessions {
    private val DEFAULT = UserSession("", "", "")

    @JvmStatic
    fun defaultSession(): UserSession = DEFAULT

    @JvmStatic
    fun getDefaultSession(): UserSession = DEFAULT

    @JvmStatic
    fun empty(): UserSession = DEFAULT

    @JvmStatic
    fun emptySession(): UserSession = DEFAULT
}
