/*
 * Gives grid components read-only meeting state, reading the custom order presenter, current user
 * provider or hide-non-video control at call time and substituting 0, false or null when one is
 * missing.
 */
package com.ss.android.vc.meeting.module.gridcontent

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.mvp.BasePresenter2

/**
 * 外部组件提供的支持
 */
class GridContentSupport(rootControl: RootControl) : BasePresenter2(rootControl) {

    /**
     * 焦点宫格的索引，取不到时为 0
     */
    fun getFocusGridIndex():Int {
        return rootControl.customParticipantOrderPresenter?.focusIndex ?: 0
    }

    fun getActiveUser(): ByteviewUser? {
        return rootControl.currentUserProvider?.user
    }

    /**
     * 是否在共享，且焦点宫格不是指定的宫格
     * @param shareGridIndex 要比较的宫格索引
     */
    fun isSharingOnOtherGrid(shareGridIndex:Int): Boolean {
        // Short-circuits to false when isSharing() is false; while it is true with focus index 2,
        // passing 2 gives false and passing 0 gives true.
        return isSharing() && (rootControl.customParticipantOrderPresenter?.focusIndex != shareGridIndex)
    }

    /**
     * 是否在共享
     */
    fun isSharing():Boolean {
        // Returns the custom order presenter's current-page-full flag, or false without that
        // presenter.
        return rootControl.customParticipantOrderPresenter?.isCurrentPageFull() ?: false
    }


    /**
     * 当前用户视频是否开启
     */
    fun isLocalVideoOn():Boolean {
        return rootControl.currentUserProvider?.isVideoOn ?: false
    }

    /**
     * 是否隐藏非视频参会人
     */
    fun isHideNonVideoEnabled(): Boolean {
        return rootControl.hideNonVideoControl?.isHideNonVideoEnabled() ?: false
    }
}
