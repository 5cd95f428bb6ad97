package com.ss.android.vc.common.utils

import android.view.View
import android.view.ViewStub

/**
 * Helpers for the meeting modules' views.
 */
object ViewUtils {
    /** Inflates the stub in its place; null when there is no stub (already inflated). */
    @JvmStatic
    fun inflateStub(stub: ViewStub?): View? = stub?.inflate()
}
