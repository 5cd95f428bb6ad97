package com.ss.android.lark.multitask.task

import android.os.Bundle

/** Keeps the tasks that the user has put aside, and brings them back. */
interface TaskContainer {
    fun isEmpty(): Boolean

    fun size(): Int

    fun notifyTaskWillEnterForeground(taskIdentifier: String)

    /** False when a task of that identifier is kept already. */
    fun addTask(task: Task): Boolean

    fun terminateTask(taskIdentifier: String)

    fun fetchTask(task: Task, callback: TaskCallback?)

    fun restoreTask(taskSnapshot: TaskSnapshot, task: Task)

    fun saveTaskState(task: Task, outState: Bundle)

    fun startTask(task: Task, container: TaskContainer, starter: TaskStarter)
}
