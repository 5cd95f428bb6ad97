/*
 * TipsControl drives these callbacks: start and stop around its own lifecycle, the message or null
 * when dismissed, and a standing tip only when its kind is actually added or removed.
 */
package com.ss.android.vc.meeting.module.tipsinfo.mvp

import com.ss.android.vc.entity.VCTipsNormalType
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.entity.VideoChatNoticeUpdate

/**
 * What the tips control tells its presenter, which hands each to the tips view.
 */
interface TipsContract {
    interface TipsListener {
        fun onStart()
        fun onStop()
        fun updateHostState(isHost: Boolean)
        fun updateFullScreen(isFullScreen: Boolean)
        fun updateSafeMargin(safeMargin: Int)
        fun updateNotice(noticeUpdate: VideoChatNoticeUpdate)
        fun hideNormalTips(type: VCTipsNormalType?)
        fun refreshLayout()
        fun updateMsgInfo(msgInfo: VcMsgInfo?)
        fun showNormalTips(type: VCTipsNormalType?)
    }
}
