package com.ss.android.lark.passportc.api

import usermodel.UserChangeEvent

/**
 * Hears one user of a PassportUserService go online or offline, before and after the switch.
 */
interface PassportUserListener {
    fun getPassport(): PassportUserService

    fun onUserOnline(event: UserChangeEvent?)

    fun afterUserOnline(event: UserChangeEvent?)

    fun onUserOffline(event: UserChangeEvent?)

    fun afterUserOffline(state: UserChangeEvent)
}
