package com.bytedance.ee.bear.net

import com.ss.android.lark.passportc.entity.UserSession

/** Reads a server's JSON answer as a result. */
interface ResultParser<R> {
    @Throws(ParseException::class)
    fun parse(json: String): R
}

/** Sees the headers of each request before it is sent. */
interface HeaderInterceptor {
    fun intercept(header: Map<String, String>)
}

/** Tells whether a user is signed in, and with which session. */
interface LoginChecker {
    fun check(callback: LoginCallback?)
}

interface LoginCallback {
    fun onResult(loggedIn: Boolean, session: UserSession?, userId: String?)
}
