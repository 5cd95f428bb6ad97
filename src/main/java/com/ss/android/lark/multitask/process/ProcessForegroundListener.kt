package com.ss.android.lark.multitask.process

/** Hears the app's process come to the foreground or go to the background. */
interface ProcessForegroundListener {
    fun onForegroundChanged(topProcess: String?, isForeground: Boolean)
}
