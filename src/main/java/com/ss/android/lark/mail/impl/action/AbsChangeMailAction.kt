package com.ss.android.lark.mail.impl.action

import actioncallback.ControlEventHolder
import com.ss.android.lark.mail.userscope.utils.UserScope2

/**
 * A change to mail (move, mark, delete ...) that the action service runs; an undo runs the same
 * action with [isUndo] set.
 */
abstract class AbsChangeMailAction {
    var isUndo = false
        private set

    /** What the change applies to, such as a thread id. */
    abstract fun getTargetId(): String?

    /** Does the change, or undoes it when [isUndo]. */
    abstract fun execute(scope: UserScope2)

    /** Asked before running; goes on at once unless the action must ask the user first. */
    open fun prepare(task: ControlEventHolder) = task.onProceed()

    fun markUndo() {
        isUndo = true
    }

    /** Called when the change is done while the mail tab is shown. */
    open fun onTabVisible() {}
}
