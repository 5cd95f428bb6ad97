package com.ss.android.lark.passportc.api

import session.CalcScrollPosConf
import session.ControlEventHolder
import session.EventHolder
import session.SessionHolder

/**
 * Hears the sessions and events of a Passport; what a listener leaves out does nothing.
 */
interface PassportListener {
    fun onSessionChanged(sessionHolder: SessionHolder?, controlEventHolder: ControlEventHolder) {}

    fun onUserSessionsChanged(sessionHolder: SessionHolder?, controlEventHolder: ControlEventHolder) {}

    fun onEventChanged(eventHolder: EventHolder) {}

    fun getPassport(): Passport

    fun onUserOnline(calcScrollPosConf: CalcScrollPosConf) {}

    fun onUserOffline(calcScrollPosConf: CalcScrollPosConf) {}

    fun onPassportEvent(eventHolder: EventHolder) {}
}
