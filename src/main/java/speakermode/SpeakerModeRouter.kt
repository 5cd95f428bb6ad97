/*
 * Answers speaker-mode queries by reaching into RootControl sub-controls and the meeting service,
 * and forwards weak-network listener registration to the connect-state control. Optional pieces
 * are reached with safe calls, and Boolean results are compared with true. A missing session,
 * module, model or control therefore reads as false or null instead of being dereferenced.
 */
package speakermode

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantInfo
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.meeting.module.viewmode.base.ShareViewModeBase
import follow.content.IFollowContentModel

/**
 * 说话人模式通信Router
 */
class SpeakerModeRouter(rootControl: RootControl, rootViewControl: VCRootViewControl)
    : ShareViewModeBase(rootControl, rootViewControl) {

    fun getRtcStreamInfo(participant: Participant?): ParticipantInfo? {
        // Null when meeting data or meeting info is missing; otherwise the meeting info's stream
        // entry for the participant.
        return getMeetingService().getMeetingData()?.getMeetingInfo()?.getParticipantInfo(participant)
    }

    /**
     * 获取精灵绑定的用户信息
     */
    fun getSpeakerUser(): ByteviewUser? {
        return rootControl.getSpeakerControl().getSpeakerUser()
    }

    /**
     * 当前用户是不是流的接收者
     */
    fun isScreenReceiving() : Boolean {
        // False when there is no receive-screen control or it reports no remote sharing.
        return rootControl.getReceiveScreenControl()?.isRemoteSharing() == true
    }

    /**
     * 当前用户是不是发言人
     */
    fun isActiveSpeaker() : Boolean {
        // True only when the follow-content model resolved from the session's model container
        // reports follow support. A missing container or model gives false.
        return rootControl.meetingSession().modelContainer?.resolveModel<IFollowContentModel>(IFollowContentModel.key)?.isFollowSupported == true
    }

    /**
     * 获取点名模块中的用户
     */
    fun getActiveSpeakerUser(): ByteviewUser? {
        // Reads the current user of the RTC session's roll-call model; null if the session,
        // modules or model is missing.
        return getMeetingService().rtcSession?.getModules()?.rollCallModel?.getCurrentUser()
    }

    /**
     * 当前演讲模式的状态
     */
    fun getSpeakerModeState(): Boolean? {
        return rootControl.getViewModeControl().getSpeakerModeState()
    }

    /**
     * 是否接收了多流演讲者模式的视频
     */
    fun isScreenReceiveEnabled() : Boolean {
        return rootControl.getReceiveScreenControl()?.isRemoteSharing() == true
    }

    /**
     * 是否是点名组成员
     */
    fun isRollCallParticipant(participant: Participant?) : Boolean {
        // False when the session, modules or roll-call model is missing, or the model says the
        // participant is not in the roll call.
        return getMeetingService().rtcSession?.getModules()?.rollCallModel?.isInRollCall(participant) == true
    }

    fun getNetworkQuality(rtcJoinId: String?) : WeakNetworkStrategy.NetworkQualityInfo? {
        return rootControl.getConnectStateControl().getNetworkQuality(rtcJoinId)
    }

    fun addWeakNetworkListener(listener: WeakNetworkListener?) {
        // The listener is stored as a connect-state listener; removeWeakNetworkListener removes it
        // from the same control.
        rootControl.getConnectStateControl().addConnectStateListener(listener)
    }


    fun removeWeakNetworkListener(listener: WeakNetworkListener?) {
        rootControl.getConnectStateControl().removeConnectStateListener(listener)
    }

    fun getViewMode(): ViewModeControl.ViewMode? {
        // May be null; callers compare the result against SPEAKER.
        return rootControl.getViewModeControl().getViewMode()
    }

    /**
     * 获取自己摄像头状态
     */
    fun isCameraOn(): Boolean {
        return rootControl.getCameraControl().isCameraOn()
    }

    /**
     * 是否打开画板
     */
    fun isSketchOn(): Boolean {
        // False when there is no sketch control.
        return rootControl.getSketchControl()?.isSketchOn() == true
    }

}
