package com.ss.android.vc.common.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

/**
 * Helpers for the meeting modules' views: inflating a stub, adding a view to a parent (out of its
 * former one) and removing it.
 */
object ViewUtils {
    /** Inflates the stub in its place; null when there is no stub (already inflated). */
    @JvmStatic
    fun inflateStub(stub: ViewStub?): View? = stub?.inflate()

    @JvmStatic
    fun inflate(stub: View?): View? = (stub as? ViewStub)?.inflate()

    @JvmStatic
    fun addToParent(view: View?, parent: ViewGroup?) {
        if (view == null || parent == null || view.parent === parent) return
        removeFromParent(view)
        parent.addView(view)
    }

    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
