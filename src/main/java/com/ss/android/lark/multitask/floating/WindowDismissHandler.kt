/*
 * Runs when the window is dismissed. It records the event with ErrorReporter, logs it, and then
 * invokes AppFloat.dismissCallback if one is set.
 */
package com.ss.android.lark.multitask.floating

import com.ss.android.lark.log.Log
import logtrace.ErrorReporter

/**
 * 窗口 dismiss：记录并通知 dismissCallback
 */
internal class WindowDismissHandler(private val appFloat: AppFloat) : () -> Unit {
    override fun invoke() {
        ErrorReporter.record(
            "modules/biz/core/multitask-impl/",
            "AppFloat\$createAppFloatWindowIfNeed\$1\$1\$2\$11",
            "195"
        )
        Log.i("FloatCreator", "multitask window dismiss")
        appFloat.dismissCallback?.invoke()
    }
}
