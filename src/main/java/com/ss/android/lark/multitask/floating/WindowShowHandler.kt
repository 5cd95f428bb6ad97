/*
 * Runs when the window is shown. It records the event with ErrorReporter, logs it, and then calls
 * AppFloat.onWindowShow.
 */
package com.ss.android.lark.multitask.floating

import android.view.View
import com.ss.android.lark.log.Log
import logtrace.ErrorReporter

/**
 * 窗口 show：记录并通知 onWindowShow
 */
internal class WindowShowHandler(private val appFloat: AppFloat) : (View) -> Unit {
    override fun invoke(view: View) {
        ErrorReporter.record(
            "modules/biz/core/multitask-impl/",
            "AppFloat\$createAppFloatWindowIfNeed\$1\$1\$2\$9",
            "187"
        )
        Log.i("FloatCreator", "multitask window show")
        appFloat.onWindowShow()
    }
}
