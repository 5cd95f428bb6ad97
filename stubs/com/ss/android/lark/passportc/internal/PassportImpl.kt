// Stands in for the sign-in SDK's passport client (outside code, and a sign-in service that is not
// rebuilt): it keeps the session that the sign-in flow ends with, in memory, and tells the
// registered listeners of each switch. Nobody is signed in until signIn is called.
package com.ss.android.lark.passportc.internal

import com.ss.android.lark.passportc.api.Passport
import com.ss.android.lark.passportc.api.PassportListener
import com.ss.android.lark.passportc.entity.UserSession
import session.CalcScrollPosConf
import session.ControlEventHolder
import session.SessionHolder
import java.util.concurrent.CopyOnWriteArrayList

object PassportImpl : Passport {
    private val listeners = CopyOnWriteArrayList<PassportListener>()

    @Volatile
    private var current: UserSession? = null

    override fun registerListener(listener: PassportListener) {
        listeners.addIfAbsent(listener)
    }

    override fun unregisterListener(listener: PassportListener) {
        listeners.remove(listener)
    }

    override fun currentSession(): UserSession? = current

    /** Makes [session] the current user: the previous user goes offline, then the new one online. */
    fun signIn(session: UserSession) {
        val from = current
        current = session
        from?.let { user -> listeners.forEach { it.onUserOffline(CalcScrollPosConf(user.userId)) } }
        listeners.forEach { it.onSessionChanged(SessionHolder(session), ControlEventHolder(SessionHolder(from))) }
        listeners.forEach { it.onUserOnline(CalcScrollPosConf(session.userId)) }
    }
}
