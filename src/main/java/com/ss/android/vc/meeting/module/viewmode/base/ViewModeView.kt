/*
 * Defines the callbacks a view-mode view gets as focus, speaker, pin, share type and view mode
 * change. Only showOrUpdateView and switchViewMode must be implemented, and the rest default to
 * empty bodies.
 */
package com.ss.android.vc.meeting.module.viewmode.base

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.mvpBase.MvpBaseView2

interface ViewModeView : MvpBaseView2 {
    /**
     * Every argument has a default, so a bare call means share type NONE with no forced
     * main-window changes.
     */
    fun showOrUpdateView(isFromShareStart : Boolean = false, newShareType : ViewModeControl.ShareType = ViewModeControl.ShareType.NONE, forceSetMainWindowType : Boolean = false, showASInMainWindow : Boolean = false)

    fun onFocusUserChanged(focusUser : ByteviewUser?) {}

    fun onSpeakerChanged(focusUser : ByteviewUser?) {}

    fun onShareTypeChanged(shareType : ViewModeControl.ShareType) {}

    fun onMainWindowReset() {}

    fun switchViewMode(targetViewMode : ViewModeControl.ViewMode)

    fun onViewModeLeft(preMode : ViewModeControl.ViewMode) {}

    fun setHideMe(isHideMe : Boolean) {}

    fun refreshViewMode() {}

    fun onPinnedUserChanged(focusUser : ByteviewUser?) {}

}
