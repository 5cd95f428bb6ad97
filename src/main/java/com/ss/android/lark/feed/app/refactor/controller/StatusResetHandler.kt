package com.ss.android.lark.feed.app.refactor.controller

/**
 * What a change of the current filter resets: the status machine, back to idle.
 */
interface StatusResetHandler {
    fun reset()
}
