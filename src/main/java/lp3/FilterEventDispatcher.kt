package lp3

import com.ss.android.lark.feed.app.refactor.controller.FilterInfoStore

/**
 * The events of the current filter.
 */
object FilterEventDispatcher {
    /** Hears the current filter change. */
    interface ControlEventHolder : FilterInfoStore.FilterListener
}
