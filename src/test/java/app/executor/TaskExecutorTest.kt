/*
 * Checks that TaskExecutor runs submitted work off the calling thread and sends an exception
 * thrown by a task to the log. One task throws and the other records the thread it ran on. The
 * test waits on a latch for both tasks, then polls ShadowLog until both the ErrorReporter tag and
 * the TracingRunnable tag have entries.
 */
package app.executor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TaskExecutorTest {
    @Test
    fun runsTasksOnThePoolAndReportsTheirFailures() {
        // Two counts, one per task, and each task counts down before anything else. If either task
        // never runs, await returns false after five seconds and the test fails.
        val done = CountDownLatch(2)
        val threads = mutableListOf<Thread>()
        TaskExecutor.executeTask { done.countDown(); throw IllegalStateException("boom") }
        TaskExecutor.execute2 { threads.add(Thread.currentThread()); done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // the failure and the trace are logged after each task's count-down: wait for them
        val deadline = System.currentTimeMillis() + 5000
        while ((ShadowLog.getLogsForTag("ErrorReporter").isEmpty() || ShadowLog.getLogsForTag("TracingRunnable").isEmpty()) &&
            System.currentTimeMillis() < deadline) Thread.sleep(10)
        // single() also fails if the recording task ran zero times or more than once. The thread
        // check proves the work did not run inline on the test thread.
        assertTrue(threads.single() != Thread.currentThread())
        assertEquals("boom", ShadowLog.getLogsForTag("ErrorReporter").single().throwable.message)
        // Across both submissions, exactly one TracingRunnable entry is expected.
        assertEquals(1, ShadowLog.getLogsForTag("TracingRunnable").size)
    }
}
