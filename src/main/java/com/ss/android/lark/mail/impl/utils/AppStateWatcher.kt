package com.ss.android.lark.mail.impl.utils

/** The app going to the foreground or the background. */
object AppStateWatcher {
    interface Listener {
        fun onAppStateChanged(foreground: Boolean)
    }
}
