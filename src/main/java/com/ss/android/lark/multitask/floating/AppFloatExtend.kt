/*
 * Wraps the floating-window base class to track exclusion views that callers must release
 * themselves, instead of leaving them to automatic clearing. getExclusionView stores a handle in a
 * concurrent map when autoClear is false, and releaseExclusionView later finds it by the same key,
 * runs its release step and drops it. A feature gate, checked in both methods, turns the tracking
 * off: handles then come straight from the base class and release does nothing.
 */
package com.ss.android.lark.multitask.floating

import android.view.View
import androidx.lifecycle.Lifecycle
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.log.Log
import logtrace.ErrorReporter
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

class AppFloatExtend(mListener: AppFloat.FloatViewController) : AppFloat(mListener) {

    companion object {
        private const val TAG = "AppFloat"
    }

    // Exclusion views that must be released manually, keyed by the hash of their handle
    private val exclusionViews by lazy {
        ConcurrentHashMap<Int, ExclusionViewHandle>()
    }

    fun releaseExclusionView(lifecycle: Lifecycle, view: View) {
        // When this feature gate is on, the memory optimization is disabled
        if (FeatureGatingModule.getFeatureGatingService().isEnable("lark.im.memory_leak_737_reverse")) {
            ErrorReporter.record("modules/biz/core/multitask-impl/", "AppFloatExtend", "55")
            Log.i(TAG, "close memory optimize fg")
            return
        }
        // Builds a throwaway handle from the same lifecycle and view to recompute the key used at
        // registration.
        val key = Objects.hash(ExclusionViewHandle(lifecycle, view))
        if (exclusionViews.containsKey(key)) {
            exclusionViews[key]?.run {
                ErrorReporter.record("modules/biz/core/multitask-impl/", "AppFloatExtend", "61")
                Log.i(TAG, "release exclusion view for ${view.hashCode()}")
                // The release block removes the view's recorded rect from viewRects and, if one
                // was found, its entry in exclusionRects, then relayouts; a view with no recorded
                // rect causes no relayout.
                release {
                    val viewPos = viewRects.remove(view)
                    if (viewPos != null) {
                        exclusionRects.remove(viewPos)
                        refreshLayout()
                    }
                }
            }
            // Removed after release, so a second call for the same pair finds no key and does
            // nothing.
            exclusionViews.remove(key)
        }
    }
    override fun getExclusionView(lifecycle: Lifecycle, view: View, autoClear: Boolean): ExclusionViewHandle {
        if (autoClear) {
            ErrorReporter.record("modules/biz/core/multitask-impl/", "AppFloatExtend", "31")
            Log.i(TAG, "This scene don't need clear exclusion view manually")
            return super.getExclusionView(lifecycle, view, true)
        }
        if (FeatureGatingModule.getFeatureGatingService().isEnable("lark.im.memory_leak_737_reverse")) {
            ErrorReporter.record("modules/biz/core/multitask-impl/", "AppFloatExtend", "36")
            Log.i(TAG, "close memory optimize fg")
            return super.getExclusionView(lifecycle, view, false)
        }
        val key = Objects.hash(ExclusionViewHandle(lifecycle, view))
        // Already tracked: the base class is not called again, so one pair never gets a second
        // registered handle.
        if (exclusionViews.containsKey(key)) {
            return ExclusionViewHandle(lifecycle, view)
        } else {
            val handle = super.getExclusionView(lifecycle, view, false)
            ErrorReporter.record("modules/biz/core/multitask-impl/", "AppFloatExtend", "47")
            Log.i(TAG, "set exclusion view for ${view.hashCode()}")
            exclusionViews.put(Objects.hash(handle), handle)
            return handle
        }
    }
}
