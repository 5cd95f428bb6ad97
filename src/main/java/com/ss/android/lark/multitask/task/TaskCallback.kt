package com.ss.android.lark.multitask.task

/** Hears the task that a fetch found, or null. */
fun interface TaskCallback {
    fun onTaskFetched(task: Task?)
}
