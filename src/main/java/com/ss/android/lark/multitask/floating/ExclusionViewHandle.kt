package com.ss.android.lark.multitask.floating

import android.view.View
import androidx.lifecycle.Lifecycle

/** A view that the floating window keeps off while its lifecycle is started; equal for the same lifecycle and view. */
data class ExclusionViewHandle(val lifecycle: Lifecycle, val view: View) {
    internal var onRelease: () -> Unit = {}

    /** Stops following the view, then runs [after]. */
    fun release(after: () -> Unit) {
        onRelease()
        after()
    }
}
