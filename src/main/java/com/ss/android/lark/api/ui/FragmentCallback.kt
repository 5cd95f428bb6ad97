package com.ss.android.lark.api.ui

import androidx.fragment.app.Fragment

/**
 * Told when a fragment has been pushed into a chain.
 */
fun interface FragmentCallback {
    fun onPushed(fragment: Fragment)
}
