package useraware

import com.ss.android.lark.passportc.api.PassportApi
import userswitch.UserSwitchProxy
import usermodel.UserInfo

/**
 * A UserSwitchProxy whose subclasses hear each switch as a change from one user to the next.
 */
abstract class UserAwareBase(passport: PassportApi) : UserSwitchProxy(passport) {
    abstract fun onUserChanged(prevUser: UserInfo?, currentUser: UserInfo?)

    final override fun onUserSwitch(fromUser: UserInfo?, toUser: UserInfo?) = onUserChanged(fromUser, toUser)
}
