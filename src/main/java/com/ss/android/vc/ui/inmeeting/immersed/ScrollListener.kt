/*
 * Single-method callback that receives an integer dx scroll value.
 */
package com.ss.android.vc.ui.inmeeting.immersed

interface ScrollListener {
    fun onScroll(dx: Int)
}
