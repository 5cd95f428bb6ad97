/*
 * Shows short toasts with the app context from any thread: ThreadUtils2 runs the toast at once on
 * the main thread, or else posts it there.
 */
package com.ss.android.vc.common.utils

import android.widget.Toast
import com.ss.android.vc.dependency.VcDependency

/**
 * Short toasts of the meeting modules.
 */
object ToastUtils {
    @JvmStatic
    fun showToast(resId: Int) {
        ThreadUtils2.runOnUiThread(Runnable { Toast.makeText(VcDependency.getContext(), resId, Toast.LENGTH_SHORT).show() })
    }

    @JvmStatic
    fun showToast(text: String) {
        ThreadUtils2.runOnUiThread(Runnable { Toast.makeText(VcDependency.getContext(), text, Toast.LENGTH_SHORT).show() })
    }
}
