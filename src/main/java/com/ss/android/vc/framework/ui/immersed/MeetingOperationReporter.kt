package com.ss.android.vc.framework.ui.immersed

import com.ss.vc.base.platform.impl.Logger2

/**
 * Logs each operation of the user on the in-meeting screen with where it happened.
 */
object MeetingOperationReporter {
    @JvmStatic
    fun report(operation: MeetingOperation, where: String) {
        Logger2.i("MeetingOperation", operation.name, where)
    }
}
