package com.ss.android.lark.utils.rxjava

import android.os.Handler
import android.os.Looper
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

/**
 * Runs work off the main thread and hands its result, null included, to the main thread.
 */
object RxScheduledExecutor {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun <T> execInIO(work: Callable<T>, onResult: Consumer<T>) {
        Schedulers.io().scheduleDirect {
            val result = work.call()
            main.post { onResult.consume(result) }
        }
    }

    /** Takes each value that a piece of work hands on. */
    fun interface Consumer<T> {
        fun consume(t: T)
    }
}
