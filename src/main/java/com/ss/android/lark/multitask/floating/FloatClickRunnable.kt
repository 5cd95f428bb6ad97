package com.ss.android.lark.multitask.floating

import android.content.Intent
import android.view.ViewGroup
import com.ss.android.lark.multitask.task.TaskContainerProxy
import com.ss.android.lark.multitask.task.TaskManager
import com.ss.android.lark.multitask.task.TaskStarter

/** A tap on the floating window: the pending task is counted, and the latest task opens again. */
internal class FloatClickRunnable(private val rootView: ViewGroup) : Runnable {
    override fun run() {
        FloatingManager.flushPendingSnapshot()
        val snapshot = TaskManager.getTaskSnapshots().lastOrNull() ?: return
        val task = TaskManager.getTask(snapshot.identifier) ?: return
        TaskContainerProxy.startTask(task, TaskContainerProxy, TaskStarter {
            rootView.context.startActivity(Intent(it.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        })
    }
}
