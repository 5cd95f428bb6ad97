package tracing

import android.os.SystemClock

/**
 * Runs a task and traces it: how long it waited in the queue and how long it ran.
 */
class TracingRunnable(private val runnable: Runnable) : Runnable {
    private val queuedAt = SystemClock.uptimeMillis()

    override fun run() {
        val start = SystemClock.uptimeMillis()
        try {
            runnable.run()
        } finally {
            android.util.Log.v("TracingRunnable", "$runnable waited ${start - queuedAt} ms, ran ${SystemClock.uptimeMillis() - start} ms")
        }
    }
}
