package com.ss.android.lark.multitask.task

import android.os.Bundle

/**
 * The app's tasks, oldest first: each added task has its snapshot, and the floating window hears
 * each change through the holder set at start.
 */
object TaskManager : TaskContainer {
    /** Hears the tasks change. */
    interface ControlEventHolder {
        fun onTaskAdded(taskSnapshots: List<TaskSnapshot>, newAddedTaskSnapshot: TaskSnapshot)

        fun onTaskRemoved(taskSnapshots: List<TaskSnapshot>, newRemovedTaskSnapshot: TaskSnapshot)

        fun onRefresh()
    }

    /** Hears the meeting lobby's state change. */
    interface LobbyStateListener {
        fun onLobbyStateChanged()
    }

    private val tasks = LinkedHashMap<String, Pair<Task, TaskSnapshot>>()

    @Volatile
    var holder: ControlEventHolder? = null

    @Volatile
    var lobbyStateListener: LobbyStateListener? = null

    @Synchronized
    fun getTaskSnapshots(): List<TaskSnapshot> = tasks.values.map { it.second }

    @Synchronized
    fun getTask(identifier: String): Task? = tasks[identifier]?.first

    fun clear() = synchronized(this) { tasks.clear() }

    fun refreshFloat() {
        holder?.onRefresh()
    }

    fun notifyLobbyStateChanged() {
        lobbyStateListener?.onLobbyStateChanged()
    }

    override fun isEmpty() = size() == 0

    @Synchronized
    override fun size() = tasks.size

    /** A task coming back to the front leaves the floating window. */
    override fun notifyTaskWillEnterForeground(taskIdentifier: String) = terminateTask(taskIdentifier)

    override fun addTask(task: Task): Boolean {
        val snapshot = TaskSnapshot(task.identifier, task.title)
        val snapshots = synchronized(this) {
            if (tasks.containsKey(task.identifier)) return false
            tasks[task.identifier] = task to snapshot
            getTaskSnapshots()
        }
        holder?.onTaskAdded(snapshots, snapshot)
        return true
    }

    override fun terminateTask(taskIdentifier: String) {
        val (removed, snapshots) = synchronized(this) { (tasks.remove(taskIdentifier) ?: return) to getTaskSnapshots() }
        holder?.onTaskRemoved(snapshots, removed.second)
    }

    override fun fetchTask(task: Task, callback: TaskCallback?) {
        callback?.onTaskFetched(getTask(task.identifier))
    }

    /** Keeps [task] again with the state of its snapshot. */
    override fun restoreTask(taskSnapshot: TaskSnapshot, task: Task) {
        synchronized(this) { tasks.remove(task.identifier) }
        addTask(task)
        synchronized(this) { tasks[task.identifier]?.second?.state?.putAll(taskSnapshot.state) }
    }

    @Synchronized
    override fun saveTaskState(task: Task, outState: Bundle) {
        tasks[task.identifier]?.second?.state?.let(outState::putAll)
    }

    override fun startTask(task: Task, container: TaskContainer, starter: TaskStarter) {
        container.notifyTaskWillEnterForeground(task.identifier)
        starter.start(task)
    }
}
