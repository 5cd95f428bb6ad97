package com.ss.android.lark.multitask.task

/** Opens a task's page again. */
fun interface TaskStarter {
    fun start(task: Task)
}
