package userswitch

import account.AccountUser
import com.ss.android.lark.passportc.api.Passport
import com.ss.android.lark.passportc.api.PassportListener
import session.ControlEventHolder
import session.SessionHolder

/**
 * A service that follows the passport's current user: once registered with the passport (see
 * Permission.register), it hears each switch from one user to the next.
 */
abstract class UserSwitchProxy(private val passport: Passport) : PassportListener {
    abstract fun onUserSwitch(fromUser: AccountUser?, toUser: AccountUser?)

    override fun getPassport(): Passport = passport

    override fun onSessionChanged(sessionHolder: SessionHolder?, controlEventHolder: ControlEventHolder) {
        onUserSwitch(controlEventHolder.getSession(), sessionHolder)
    }
}
