/*
 * Handles the window-creation result. Both outcomes are reported and logged. On success with a
 * non-null view, it stores the view's bounds as AppFloat.anchorRect and passes AppFloat's
 * exclusion rects on to the view's controller.
 */
package com.ss.android.lark.multitask.floating

import android.view.View
import com.ss.android.lark.log.Log
import logtrace.ErrorReporter

/**
 * 窗口创建回调：记录结果，成功时更新位置并下发排除区域
 */
internal class WindowCreatedCallback(private val appFloat: AppFloat) :
    (Boolean, String?, View?) -> Unit {
    override fun invoke(success: Boolean, message: String?, view: View?) {
        if (success) {
            ErrorReporter.record(
                "modules/biz/core/multitask-impl/",
                "AppFloat\$createAppFloatWindowIfNeed\$1\$1\$2\$12",
                "200"
            )
            Log.i("FloatCreator", "multitask window created success")
            view?.let {
                appFloat.anchorRect = FloatViewHolder(it).bounds
                // The copy happens only when the controller has no rects yet and AppFloat has
                // some. Rects already on the controller are kept, and an empty list is never
                // pushed.
                if (!FloatViewHolder(it).controller.hasExclusionRects() &&
                    appFloat.exclusionRects.isNotEmpty()
                ) {
                    FloatViewHolder(it).controller.exclusionRects = appFloat.exclusionRects
                }
            }
        } else {
            val text = "multitask window created failed: $message"
            ErrorReporter.record(
                "modules/biz/core/multitask-impl/",
                "AppFloat\$createAppFloatWindowIfNeed\$1\$1\$2\$12",
                "208"
            )
            Log.i("FloatCreator", text)
        }
    }
}
