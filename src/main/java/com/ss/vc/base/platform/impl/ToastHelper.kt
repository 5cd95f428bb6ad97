package com.ss.vc.base.platform.impl

import com.ss.android.vc.common.utils.ToastUtils

/**
 * Short toasts of the meeting modules.
 */
object ToastHelper {
    @JvmStatic
    fun showToast(resId: Int) = ToastUtils.showToast(resId)
}
