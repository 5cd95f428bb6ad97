/*
 * Stateless singleton that runs when the window hides. It only records the event and writes a log
 * line, and changes no AppFloat state.
 */
package com.ss.android.lark.multitask.floating

import android.view.View
import com.ss.android.lark.log.Log
import logtrace.ErrorReporter

/**
 * 窗口 hide 日志
 */
internal object WindowHideLogger : (View) -> Unit {
    override fun invoke(view: View) {
        ErrorReporter.record(
            "modules/biz/core/multitask-impl/",
            "AppFloat\$createAppFloatWindowIfNeed\$1\$1\$2\$10",
            "193"
        )
        Log.i("FloatCreator", "multitask window hide")
    }
}
