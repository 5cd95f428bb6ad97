package com.ss.android.lark.feed.app.refactor.impl

import account.AccountUser
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.passportc.api.PassportClient
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.internal.PassportAccessor
import userswitch.UserSwitchProxy

/**
 * A feed service that follows the passport's user: it works on the native core of the user signed in
 * now (of nobody when nobody is), and hears each switch.
 */
abstract class FeedUserService(private val passport: PassportClient, private val accessor: PassportAccessor) : UserSwitchProxy(passport) {
    protected val client: UserRustClient
        get() = accessor.scopeOf(passport.currentSession() ?: UserSessions.defaultSession()).get(UserRustClient::class.java)

    protected val signedIn: Boolean
        get() = passport.currentSession() != null

    override fun onUserSwitch(fromUser: AccountUser?, toUser: AccountUser?) {}
}
