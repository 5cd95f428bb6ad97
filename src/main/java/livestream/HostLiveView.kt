/*
 * Declares the host-side live streaming view contract. Its nested listener lets the view read live
 * state and change it. The listener offers status reads (supported, started, finished, recording,
 * requesting), setters for the living and requesting flags, a reset, a per-participant gate for
 * incoming requests and a way to open the live action dialog.
 */
package livestream

import android.app.Activity

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.request.VideoChatLiveActionEntityRequest.Action
import com.ss.android.vc.meeting.module.livestream.HostReceiveLivingRequestData
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.setting.settingdialog.SettingDialog
import com.ss.android.vc.mvpBase.MvpBaseView2

import meeting.events.MeetingSession

import livestatus.LiveSettings
import livestatus.LiveStatusInfo

import liveinfo.LiveInfo
import liveinfo.MsgWithUrlInfo

import com.ss.android.vc.meeting.basedialog.BaseDialog

/**
 * 主持人直播视图
 */
interface HostLiveView : MvpBaseView2 {
    /**
     * The listener extends MeetingMvpView, so it is itself a meeting view as well as the source of
     * live state.
     */
    interface HostLiveViewListener : MeetingMvpView {
        fun isLiveFinished(): Boolean
        fun getLiveAccount(): MeetingSession?
        abstract fun isLiveSupported(): Boolean
        fun setHostLiving(living: Boolean)
        fun getLiveStatusInfo(): LiveStatusInfo?
        fun getLiveMeetingInfo(): LiveInfo?
        fun isRecording(): Boolean?
        fun isLiveStarted(): Boolean
        fun setRequesting(isReqing: Boolean)
        fun resetLiveState()
        /**
         * The participant may be null, so implementations must decide what a null requester means.
         */
        fun canHandleRequest(requestParticipant: ByteviewUser?): Boolean
        /**
         * Status changes come back through onStatusChangedListener. The nullable return lets an
         * implementation show no dialog.
         */
        fun showLiveActionDialog(activity: Activity, msgWithUrlInfo: MsgWithUrlInfo?, onStatusChangedListener: SettingDialog.OnStatusChangedListener, startAction: Action): BaseDialog?
        fun getReceiveLivingRequestData(): HostReceiveLivingRequestData?
        fun isHostRequesting(): Boolean
        /**
         * Returns a nullable Boolean, so callers must handle null as well as true and false. The
         * same holds for isAutoStart and isRecording.
         */
        fun isHostMuted(): Boolean?
        fun isAutoStart(): Boolean?
        fun getLiveSettings(): LiveSettings
    }
}
