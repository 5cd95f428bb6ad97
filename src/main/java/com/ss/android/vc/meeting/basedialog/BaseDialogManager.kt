package com.ss.android.vc.meeting.basedialog

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the meeting's dialogs that show: a dialog is added when it shows and removed when it is
 * dismissed.
 */
class BaseDialogManager private constructor() {
    private val dialogs = CopyOnWriteArrayList<BaseDialog>()

    fun add(dialog: BaseDialog) {
        if (!dialogs.contains(dialog)) dialogs.add(dialog)
    }

    fun remove(dialog: BaseDialog) {
        dialogs.remove(dialog)
    }

    fun isShowing(): Boolean = dialogs.any { it.isShowing() }

    fun dismissAll() = dialogs.forEach { it.dismiss() }

    companion object {
        private val INSTANCE = BaseDialogManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
