/*
 * Defines the status panel view contract and the data the view pulls. The view shows a given item
 * type, updates the countdown with a duration and hides the panel. StatusPanelDataSource answers
 * queries about meeting, recording, countdown, interpretation, AI and role state, and it receives
 * per-item updates. StatusPanelPresenter implements this data source and forwards almost every
 * query to StatusPanelRouter.
 */
package statuspanel

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.module.statuspanel.model.StatusPanelItemType
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener
import statusitem.StatusPanelItemData

interface StatusPanelView : MvpBaseView {
    /*
     * 显示指定条目
     */
    fun showItem(type: StatusPanelItemType)

    /*
     * 更新倒计时
     */
    fun updateCountDown(duration: Long)

    /*
     * 隐藏状态栏面板
     */
    fun hidePanel()

    interface StatusPanelDataSource: MvpListener {
        /*
         * 更新指定条目数据
         */
        fun updateItems(data: StatusPanelItemData)

        /*
         * Ai总结进行中文案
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
         * 获取已签到人数
         */
        fun getAttendeeCount(): Int

        // Null when there is no MyAI view.
        fun getAiSummaryData(): MeetingAISummaryData?

        /*
         * 是否允许共享屏幕
         */
        fun isScreenShareAllowed(): Boolean

        // True only when a breakout room control exists and it reports the breakout rooms open.
        fun isBreakoutRoomActive(): Boolean

        /*
         * 是否为 Host 用户
         */
        fun isHostUser(): Boolean

        /*
         * 是否在 RoomSession 内
         */
        fun isInRoomSession(): Boolean

        /*
         * 转写状态
         */
        fun isTranscribeRunning(): Boolean

        // True while the top bar's more menu is showing. False when the top bar view control is
        // absent.
        fun isTopBarShowing(): Boolean

        /*
         * 是否连接成功
         */
        fun isCallConnected(): Boolean

        // Reflects the ready state of the meeting presenter behind the meeting service.
        fun isServiceReady(): Boolean

        /*
         * 是面试者
         */
        fun isInterviewee(): Boolean

        /*
         * 获取会议已耗时间
         */
        fun getElapsedTime(): Long

        // Comes from the interpretation control and may be null.
        fun getLanguageType(): LanguageType?

        /*
         * 倒计时时间到
         */
        fun isCountDownStopped(): Boolean

        // Reads the security state, which is separate from the video chat settings flag behind
        // isMeetingLocked.
        fun isSecurityLocked(): Boolean

        /*
         * 是否有倒计时
         */
        fun isCountDownActive(): Boolean

        /*
         * 是否存在交替语言
         */
        fun isLanguageSupported(): Boolean

        /*
         * 获取当前的语言pair
         */
        fun getLanguageCode(): String?

        /*
         * 是否开启了同声传译
         */
        fun isInterpretationOn(): Boolean

        // Reported by the record control.
        fun isRecording(): Boolean

        // Reads the lock flag in the video chat settings.
        fun isMeetingLocked(): Boolean

        /*
         * 获取倒计时状态
         */
        fun isCountDownSet(): Boolean

        /*
         * 录制状态
         */
        fun getRecordingStatus(): InMeetingData.RecordMeetingData.RecordingStatus?

        /*
         * 是否为主持人
         */
        fun isCreatorParticipant(): Boolean

        /*
         * 是否有ai,myai
         */
        fun isMyAiOn(): Boolean

        // Message info from the record control, which may be null.
        fun getMsgInfo(): VcMsgInfo?
    }
}
