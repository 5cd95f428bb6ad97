package com.ss.android.lark.calendar.impl.features.preempt

import com.larksuite.framework.callback.Entity.ErrorResult

/**
 * How the preempt model reports back to its presenter.
 */
interface PreemptCallbacks {
    interface PreemptInfoCallback {
        fun onSuccess()
        fun onError(err: ErrorResult)
    }

    interface EndTimeCallback {
        /** The new end time was taken; [spareTimeText] tells how long the room stays free. */
        fun onEndTimeUpdated(endTime: Long, spareTimeText: String)
        fun onError(err: ErrorResult)
    }

    interface PreemptPopUpCallback {
        fun onResult(needPopUp: Boolean)
    }
}
