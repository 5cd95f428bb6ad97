/*
 * Rejection policy for feed thread pools: it records a trace and logs the rejected task instead of
 * throwing.
 */
package com.ss.android.lark.feed.app.refactor.controller

import com.ss.android.lark.log.Log
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import p17.ErrorReporter

class FeedRejectedExecutionHandler : RejectedExecutionHandler {

    override fun rejectedExecution(r: Runnable?, executor: ThreadPoolExecutor?) {
        ErrorReporter.trace("modules/biz/im/feed/", "FeedRejectedExecutionHandler", "16")
        // The runnable is dropped. Nothing re-queues or runs it, and the submitter gets no
        // exception.
        Log.i(TAG, "$r shouldn't be executed after executor has been shut down")
    }

    companion object {
        private val TAG =
            LogTags.tags.tag("FeedRejectedExecutionHandler")
    }
}
