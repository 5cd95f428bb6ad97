package com.ss.android.lark.passportc.api

/**
 * What a user-state listener does with an online or offline event that it does not handle itself:
 * nothing.
 */
object OwnerChecker {
    @JvmStatic
    fun onUserOnline(owner: Any, event: Any?) {}

    @JvmStatic
    fun onUserOffline(owner: Any, event: Any?) {}

    @JvmStatic
    fun afterUserOnline(owner: Any, event: Any?) {}

    @JvmStatic
    fun afterUserOffline(owner: Any, event: Any?) {}
}
