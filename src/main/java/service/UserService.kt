package service

import com.ss.android.lark.passportc.api.Passport
import com.ss.android.lark.passportc.api.PassportListener
import session.CalcScrollPosConf
import state.UserState

/**
 * A service that hears each user of its passport go online or offline, once registered with the
 * passport (see PassportRegistry.register).
 */
abstract class UserService(private val passport: Passport) : PassportListener {
    override fun getPassport(): Passport = passport

    open fun onStateChanged(state: UserState) {}

    override fun onUserOnline(calcScrollPosConf: CalcScrollPosConf) = onStateChanged(UserState.ONLINE)

    override fun onUserOffline(calcScrollPosConf: CalcScrollPosConf) = onStateChanged(UserState.OFFLINE)
}
