package passportscope

import com.ss.android.lark.passportc.api.Passport
import passportuser.PassportUser
import userswitch.UserSwitchProxy

/**
 * A UserSwitchProxy whose subclasses prepare for each switch from one user to the next.
 */
abstract class PassportScopedComponent(passport: Passport) : UserSwitchProxy(passport) {
    abstract fun onPreparePassport(fromUser: PassportUser?, toUser: PassportUser?)

    final override fun onUserSwitch(fromUser: PassportUser?, toUser: PassportUser?) = onPreparePassport(fromUser, toUser)
}
