/*
 * Adapts a UserLifecycleListener to the passport: each registration wraps it in a new
 * PassportListener registered with PassportImpl, which turns each online or offline event into a
 * call carrying a holder for the changed user's session.
 */
package com.ss.android.lark.passportc.api

import com.ss.android.lark.passportc.internal.PassportImpl
import session.CalcScrollPosConf
import session.SessionHolder

/** Registers a user-scoped listener with the passport: it hears each user go online and offline. */
object UserLifecycleRegistry {
    @JvmStatic
    fun register(listener: UserLifecycleListener) {
        PassportImpl.registerListener(object : PassportListener {
            override fun getPassport(): Passport = PassportImpl

            override fun onUserOnline(calcScrollPosConf: CalcScrollPosConf) = listener.onUserOnline(user(calcScrollPosConf))

            override fun onUserOffline(calcScrollPosConf: CalcScrollPosConf) = listener.onUserOffline(user(calcScrollPosConf))
        })
    }

    /**
     * Uses the current session when it belongs to the changed user; otherwise, say for user b
     * while a is signed in, it builds a session with b's id and empty tenant and session.
     */
    private fun user(change: CalcScrollPosConf) =
        SessionHolder(PassportImpl.currentSession()?.takeIf { it.userId == change.userId } ?: com.ss.android.lark.passportc.entity.UserSession(change.userId, "", ""))
}
