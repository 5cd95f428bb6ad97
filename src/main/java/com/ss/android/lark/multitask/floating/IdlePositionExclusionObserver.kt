/*
 * Binds the exclusion-area tracking of one view to a Lifecycle. ON_START attaches the layout
 * listeners and records the view's rect, ON_STOP detaches them and removes the rect, and
 * ON_DESTROY detaches them and unregisters this observer. AppFloat.viewRects maps the view to the
 * rect that is also held in exclusionRects, so every removal clears both. The shared registered
 * flag tracks whether the global-layout listener is currently attached.
 */
package com.ss.android.lark.multitask.floating

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ss.android.lark.log.Log
import kotlin.jvm.internal.Ref
import logtrace.ErrorReporter

/**
 * 生命周期感知的排除区域观察者：统一管理 View 的 on-layout / global-layout 监听
 */
internal class IdlePositionExclusionObserver(
    private val view: View,
    private val layoutChangeListener: LayoutChangeListener,
    private val registered: Ref.BooleanRef,
    private val globalLayoutListener: FloatGlobalLayoutListener,
    private val appFloat: AppFloat,
    private val lifecycle: Lifecycle
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                ErrorReporter.record(
                    "modules/biz/core/multitask-impl/",
                    "AppFloat\$setIdlePositionExclusionView\$observer\$1",
                    "765"
                )
                Log.i("AppFloat", "lifecycle start: view — ${view.hashCode()}")
                view.addOnLayoutChangeListener(layoutChangeListener)
                // This guard stops the global-layout listener from being added a second time if
                // ON_START arrives while it is still attached.
                if (!registered.element) {
                    view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                    registered.element = true
                }
                // The rect is recorded right away, so the exclusion applies without waiting for
                // the next layout callback.
                appFloat.recordExclusion(view)
                appFloat.refreshLayout()
            }
            Lifecycle.Event.ON_STOP -> {
                ErrorReporter.record(
                    "modules/biz/core/multitask-impl/",
                    "AppFloat\$setIdlePositionExclusionView\$observer\$1",
                    "778"
                )
                Log.i("AppFloat", "lifecycle stop: view — ${view.hashCode()}")
                view.removeOnLayoutChangeListener(layoutChangeListener)
                // The flag is cleared here so that the next ON_START attaches the global-layout
                // listener again.
                registered.element = false
                view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                // Only when a rect had been recorded is it removed from exclusionRects and the
                // layout refreshed.
                appFloat.viewRects.remove(view)?.let {
                    appFloat.exclusionRects.remove(it)
                    appFloat.refreshLayout()
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                ErrorReporter.record(
                    "modules/biz/core/multitask-impl/",
                    "AppFloat\$setIdlePositionExclusionView\$observer\$1",
                    "791"
                )
                Log.i("AppFloat", "lifecycle destroy: view — ${view.hashCode()}")
                view.removeOnLayoutChangeListener(layoutChangeListener)
                view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                registered.element = false
                // This branch leaves viewRects and exclusionRects untouched. After removeObserver,
                // this instance gets no further lifecycle events.
                lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }
}
