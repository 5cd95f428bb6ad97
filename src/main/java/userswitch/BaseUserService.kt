package userswitch

import com.ss.android.lark.passportc.api.Passport
import passportuser.PassportUser

/** A service that follows the passport's user switches, and releases a user's part on logout. */
abstract class BaseUserService(passport: Passport) : UserSwitchProxy(passport) {
    open fun onUserLogout(user: PassportUser) {}
}
