package com.ss.android.vc.meeting.module.topbar.statusbar

import com.ss.android.vc.mvpBase.MvpBaseView2

/**
 * Lifecycle and interaction callbacks that the status bar presenter receives from its host.
 */
interface StatusBarPresenter : MvpBaseView2 {
    fun onResume()
    fun onPause()
    fun isActive(): Boolean
    fun onDestroy()
    fun onLayout()
    fun onUserInteraction()
    fun onStart()
    fun onStop()

}
