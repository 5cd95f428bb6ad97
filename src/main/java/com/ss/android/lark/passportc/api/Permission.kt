package com.ss.android.lark.passportc.api

/**
 * Registers a listener with the passport that it names, so that it hears user switches from then on.
 */
object Permission {
    @JvmStatic
    fun register(listener: PassportListener) {
        listener.getPassport().registerListener(listener)
    }
}
