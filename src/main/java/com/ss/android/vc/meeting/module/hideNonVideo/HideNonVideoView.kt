/*
 * View contract through which the hide-non-video presenter asks for a redraw.
 */
package com.ss.android.vc.meeting.module.hideNonVideo

import com.ss.android.vc.mvpBase.MvpBaseView2

internal interface HideNonVideoView : MvpBaseView2 {

    fun refreshHideNonVideo()
}
