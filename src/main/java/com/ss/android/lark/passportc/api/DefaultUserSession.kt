package com.ss.android.lark.passportc.api

/** The session that stands for nobody signed in, under the name that its callers use. */
object DefaultUserSession {
    @JvmStatic
    fun get() = UserSessions.defaultSession()
}
