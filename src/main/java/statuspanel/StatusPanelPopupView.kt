/*
 * Defines the contract between the status panel popup and the presenter that feeds it. The view
 * side only shows the popup at an anchor view, hides it or dismisses it.
 * StatusPanelPopupDataSource supplies the popup's state: MyAi, AI summary, transcription, status
 * bar visibility, item list and meeting session. It also carries the actions the popup's buttons
 * trigger, several of which repeat StatusPanelActions. StatusPanelPresenter implements this data
 * source.
 */
package statuspanel

import android.app.Activity
import android.view.View
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.mvpBase.MvpBaseView2
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import meeting.events.MeetingSession
import statusitem.StatusPanelItemData

interface StatusPanelPopupView : MvpBaseView2 {
    /*
     * 显示popup菜单
     */
    fun showAtAnchor(anchor: View)
    fun showAtAnchorPending(anchor: View, shouldPendingImmerse: Boolean)

    /*
     * 隐藏popup菜单
     */
    fun hidePopup()
    fun dismissPopup()

    interface StatusPanelPopupDataSource: MeetingMvpView {
        /*
         * MyAI是否开启
         */
        fun isMyAiOn(): Boolean

        /*
         * 获取ai信息
         */
        fun getAiSummaryData(): MeetingAISummaryData?

        /*
         * 关闭AI总结
         */
        fun stopAiSummary()

        /*
         * 停止MyAi
         */
        fun stopMyAi()

        /*
         * AI总结状态
         */
        fun getTranscribeState(): Pair<Boolean, Pair<String, VcI18nKeyInfo?>?>?

        /*
         * 会中会ai是否正在工作中
         */
        fun isAiSummaryRunning(): Boolean

        /*
         * ai会议总结是否可用
         */
        fun isAiSummaryAvailable(): Boolean

        /*
         * 展示总结面板
         */
        fun showAiSummaryPanel()

        /*
         * 停止转写
         */
        fun stopTranscribing(callback: (status: Boolean) -> Unit)

        /*
         * 跳转到转写界面
         */
        fun viewTranscribing()

        /*
         * 取消共享前的倒计时
         */
        fun cancelCountDown()

        /*
         * 跳转信息页
         */
        fun openMeetingInfo(activity: Activity?)

        /*
         * 跳转设置页
         */
        fun openMeetingSettings(activity: Activity?)

        /*
         * ActionSheet收起
         */
        fun collapsePanel()

        /*
         * statusBar是否显示
         */
        fun isStatusBarVisible(): Boolean

        // In the presenter this stops the countdown timer through the router, the same call that
        // cancelCountDown makes.
        fun resetCountDownState()

        // The presenter forwards this to the record control's clearStatus, with null as the
        // argument.
        fun clearStatus()

        // The router carries this out by stopping the countdown timer, not a recording-specific
        // timer.
        fun stopRecordingTimer()

        /*
         * 解锁
         */
        fun unlockMeeting()

        /**
         * 面试记录
         */
        fun startMinutesLog(
            activity: Activity?,
            callback: (success: Boolean)->Unit
        )

        /**
         * 列表信息
         */
        fun getItemList(): List<StatusPanelItemData>

        // Dismisses the countdown entirely. resetCountDownState and cancelCountDown only stop its
        // timer.
        fun clearCountDown()
        // Returns null when the control has no meeting service.
        fun getMeetingContext(): MeetingSession?
        fun dismissAndRelease()
    }
}
