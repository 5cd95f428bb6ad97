/*
 * Click listener that ignores the clicked view and passes the rootView captured at construction to
 * AppFloat's viewController.handleRootClick.
 */
package com.ss.android.lark.multitask.floating

import android.view.View

internal class RootViewClickListener(
    private val appFloat: AppFloat,
    private val rootView: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        appFloat.viewController.handleRootClick(rootView)
    }
}
