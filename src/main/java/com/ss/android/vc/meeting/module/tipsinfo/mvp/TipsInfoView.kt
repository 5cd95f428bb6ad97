/*
 * Declares the contract between the tips UI and its presenter. The outer interface is what the
 * presenter pushes to the view, which is only a safe margin. The nested TipsInfoModel is what the
 * view can ask for or trigger: message and room data, countdown dismissal, showing and hiding
 * tips, panel and floating-tip state, the float window and the persistent entry. TipsPresenter is
 * the class that implements TipsInfoModel.
 */
package com.ss.android.vc.meeting.module.tipsinfo.mvp

import android.app.Activity
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.mvpBase.MvpBaseView2
import meeting.events.MeetingSession

interface TipsInfoView : MvpBaseView2 {

    fun setSafeMargin(safeMargin: Int)

    interface TipsInfoModel : MeetingMvpView {
        /**
         * 获取消息信息
         */
        fun getMsgInfo(): VcMsgInfo?

        /**
         * 设置Tips倒计时消失
         */
        fun setCountDownDismiss(isDismiss: Boolean)

        /**
         * 获取SafeMargin
         */
        fun getSafeMargin(): Int

        // TipsPresenter answers this from the router, which checks the root control's full-screen
        // video control.
        fun isPanelShowing(): Boolean

        /**
         * 隐藏Tips
         */
        fun dismissTips()

        /**
         * 判断Tips是否显示
         */
        fun isTipsShowing(): Boolean

        /**
         * 是否可以dismiss
         */
        fun canDismiss(): Boolean

        /**
         * 获取会议Session信息
         */
        fun getMeetingSession(): MeetingSession?

        fun isFloatingTipShowing(): Boolean

        // TipsPresenter implements this by asking the router to clear the AI input.
        fun clearInput();

        fun isDisplayed(): Boolean

        /**
         * 展示浮窗
         */
        fun showFloatWindow(activity: Activity?, delay: Int)

        /**
         * 隐藏常驻入口
         */
        fun hideEntry()

        /**
         * 显示Tips
         */
        fun showTips()

        /**
         * 判断是否显示Tips功能
         */
        fun isTipsEnabled(): Boolean

        /**
         * 获取房间信息
         */
        fun getVideoChat(): VideoChat?

    }
}
