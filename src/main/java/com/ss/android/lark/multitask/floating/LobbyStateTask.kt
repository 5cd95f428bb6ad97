package com.ss.android.lark.multitask.floating

/** The meeting lobby changed: the floating window shows the tasks anew. */
internal object LobbyStateTask : Runnable {
    override fun run() = FloatingManager.onRefresh()
}
