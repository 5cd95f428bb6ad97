package com.ss.android.lark.passportc.api

import userstate.UserState

/** A user-scoped service that hears its user go online and offline. */
interface UserLifecycleListener {
    fun onUserOnline(state: UserState)

    fun onUserOffline(state: UserState)
}
