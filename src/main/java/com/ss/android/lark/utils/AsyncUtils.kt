package com.ss.android.lark.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.larksuite.framework.thread.CoreThreadPool
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs work off the UI thread and hands its result back on the UI thread.
 */
object AsyncUtils {
    private val main = Handler(Looper.getMainLooper())

    /**
     * A piece of work: [doInBackground] runs on a pool thread, [onResult] on the UI thread. With a
     * timeout, the fallback runs on the UI thread instead when no result came in time, and a later
     * result is dropped; either way only one of them runs.
     */
    abstract class Task<T> {
        private var timeoutMs = 0L
        private var onTimeout: Runnable? = null
        private val done = AtomicBoolean()

        abstract fun doInBackground(): T?

        abstract fun onResult(data: T?)

        fun withTimeout(timeoutMs: Long, onTimeout: Runnable) = apply {
            this.timeoutMs = timeoutMs
            this.onTimeout = onTimeout
        }

        internal fun start() {
            onTimeout?.let { fallback -> main.postDelayed({ if (done.compareAndSet(false, true)) fallback.run() }, timeoutMs) }
            CoreThreadPool.getDefault().getFixedThreadPool().execute {
                val result = doInBackground()
                main.post { if (done.compareAndSet(false, true)) onResult(result) }
            }
        }
    }

    /** A value that one thread sets and another waits for. */
    class SyncValue<T> {
        private val latch = CountDownLatch(1)
        @Volatile
        private var value: T? = null

        fun set(value: T?) {
            this.value = value
            latch.countDown()
        }

        /** Waits until the value is set. */
        fun get(): T? {
            latch.await()
            return value
        }
    }

    @JvmStatic
    fun <T> execute(context: Context, task: Task<T>) = task.start()
}
