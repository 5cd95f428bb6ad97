package com.ss.android.lark.passportc.api

/**
 * The sign-in state of the app, which its listeners hear change.
 */
interface Passport {
    fun registerListener(listener: PassportListener)

    fun unregisterListener(listener: PassportListener)
}
