package com.ss.android.lark.multitask.floating

/** Back in the foreground with the tasks dropped: the floating window shows what is left. */
internal object ForegroundResetTask : Runnable {
    override fun run() = FloatingManager.onRefresh()
}
