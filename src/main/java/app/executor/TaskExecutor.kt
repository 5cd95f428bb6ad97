/*
 * Lazily creates one shared thread pool and submits work to it. Each task is first wrapped, either
 * in SafeRunnable, which reports exceptions, or in TracingRunnable.
 */
package app.executor

import errorreport.ErrorReporter
import tracing.TracingRunnable
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object TaskExecutor {
    private var executor: ExecutorService? = null
    private var corePoolSize = 4
    private var maximumPoolSize = 8
    private var keepAliveSeconds: Long = 15
    /**
     * Synchronizing makes the null check and the creation atomic, so concurrent first calls build
     * only one pool.
     */
    @Synchronized
    fun getExecutor(): ExecutorService {
        if (executor == null) {
            // Because the queue is unbounded, tasks beyond four busy core threads wait in the
            // queue. Extra threads up to maximumPoolSize are therefore never started.
            executor = ThreadPoolExecutor(corePoolSize,
                maximumPoolSize,
                keepAliveSeconds,
                TimeUnit.SECONDS,
                LinkedBlockingQueue<Runnable>(),
                ThreadPoolExecutor.DiscardPolicy())
        }
        return executor ?: throw NullPointerException()
    }

    // Runs the block and reports any exception instead of letting it reach the pool thread.
    private class SafeRunnable(private val block: () -> Unit) : Runnable {
        override fun run() {
            try {
                block()
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }
    }

    fun executeTask(runnable: () -> Unit) {
        getExecutor().execute(SafeRunnable(runnable))
    }

    /**
     * Uses TracingRunnable instead of SafeRunnable, so SafeRunnable's exception reporting does not
     * apply to these tasks.
     */
    fun execute2(runnable: Runnable) {
        getExecutor().execute(TracingRunnable(runnable))
    }
}
