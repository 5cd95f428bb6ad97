/*
 * Ties one user's session to the passport's switch events: it answers whether this user is the
 * current one, and passes on online and offline events carrying this user's id to its own
 * listeners. Every listener gets the on-callback before any listener gets the after-callback. It
 * hears events only once registered as a PassportListener, as Permission.register does through
 * getPassport().
 */
package com.ss.android.lark.passportc.internal

import com.ss.android.lark.passportc.api.Passport
import com.ss.android.lark.passportc.api.PassportListener
import com.ss.android.lark.passportc.api.PassportUserListener
import com.ss.android.lark.passportc.api.PassportUserService
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.entity.UserState
import session.CalcScrollPosConf
import session.SessionHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One user's view of the passport, held in the user's scope: the user is online while the passport's
 * current session is theirs, and the user's listeners hear the passport switch to or away from them.
 */
class UserPassport(private val passport: Passport, private val session: UserSession) : PassportUserService, PassportListener {
    private val user = SessionHolder(session)
    private val listeners = CopyOnWriteArrayList<PassportUserListener>()

    override fun getUser(): SessionHolder = user

    /**
     * The state reads the passport's current session on each call, so it follows later switches
     * rather than the moment it was made.
     */
    override fun getState() = PassportUserService.State {
        if (passport.currentSession()?.userId == session.userId) UserState.ONLINE else UserState.OFFLINE
    }

    override fun addListener(listener: PassportUserListener) {
        // Adding a listener twice keeps one entry; the copy-on-write list lets listeners add or
        // remove themselves mid-dispatch without disturbing that dispatch.
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: PassportUserListener) {
        listeners.remove(listener)
    }

    override fun getPassport(): Passport = passport

    override fun onUserOnline(calcScrollPosConf: CalcScrollPosConf) {
        // Events for other users are dropped.
        if (calcScrollPosConf.userId != session.userId) return
        listeners.forEach { it.onUserOnline(user) }
        listeners.forEach { it.afterUserOnline(user) }
    }

    override fun onUserOffline(calcScrollPosConf: CalcScrollPosConf) {
        if (calcScrollPosConf.userId != session.userId) return
        listeners.forEach { it.onUserOffline(user) }
        listeners.forEach { it.afterUserOffline(user) }
    }
}
