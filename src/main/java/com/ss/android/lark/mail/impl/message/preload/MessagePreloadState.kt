package com.ss.android.lark.mail.impl.message.preload

/** Whether the first mail list preload has finished; dialogs wait for it. */
object MessagePreloadState {
    @JvmField
    @Volatile
    var preloadCompleted = false
}
