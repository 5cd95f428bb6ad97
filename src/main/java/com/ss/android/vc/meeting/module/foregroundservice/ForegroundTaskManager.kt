package com.ss.android.vc.meeting.module.foregroundservice

import android.os.Handler
import android.os.Looper

/**
 * Runs tasks on the main thread in the order they were posted; a task that waited longer than its
 * timeout runs told so.
 */
class ForegroundTaskManager private constructor() {
    interface Task {
        fun onExecute(timeOut: Boolean, taskTime: Long)

        fun getTimeout(): Long
    }

    private val handler = Handler(Looper.getMainLooper())

    fun post(task: Task) {
        val posted = System.currentTimeMillis()
        handler.post {
            val waited = System.currentTimeMillis() - posted
            task.onExecute(waited > task.getTimeout(), waited)
        }
    }

    companion object {
        private val INSTANCE = ForegroundTaskManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
