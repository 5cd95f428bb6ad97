/*
 * Declares the in-meeting callbacks and state queries that an implementer forwards to per-feature
 * modules. Push-style methods carry nullable payloads, and the Boolean queries return current
 * state. MeetingEventForwarder implements it by routing each call through RootControl.
 */
package meeting.events

import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.irtc.RtcAudioVolumeInfo
import com.ss.android.vc.meeting.module.volumeIndicator.VolumeBean

/**
 * 会议内事件接口，由实现方转发给各个模块
 */
interface MeetingEventListener {

    /**
     * Data may be null; MeetingEventForwarder passes it to the focus video control without
     * checking.
     */
    fun updateFocusVideo(data: InMeetingData.FocusVideoData?)

    fun onTranscribeStatus(data: InMeetingData.TranscribeStatusData?)

    /**
     * 是否可以发言
     */
    fun isSpeakingEnabled(): Boolean

    /**
     * Two separate usage readings arrive together in one call.
     */
    fun onCpuUsage(appUsage: Double, totalUsage: Double)

    /**
     * Carries no payload; the call itself is the signal.
     */
    fun onCellularEnhance()

    /**
     * 是否分享共享区
     */
    fun isShareBoxActive(): Boolean

    /**
     * 倒计时
     */
    fun onCountDown(data: InMeetingData.CountDownInfo?)

    /**
     * 设置是否允许参会人解除静音
     */
    fun setAllowParticipantUnmute(allowPartiUnMute: Boolean)

    /**
     * 是否是Co.Host
     *
     * @return 是否
     */
    fun isCoHost(): Boolean

    /**
     * 音量展示
     *
     * @return 音量信息，可能为空
     */
    fun getVolumeBean(): VolumeBean?

    /**
     * 音频设备警告
     */
    fun onAudioDeviceWarning(deviceType: Int, deviceId: String?, code: Int)

    /**
     * 主持人放下你的手
     */
    fun onHostHandsDownYou()

    /**
     * 直播状态变化
     */
    fun onLiveMeeting(data: InMeetingData.LiveMeetingData?)

    /**
     * 本地音量回调
     */
    fun onLocalAudioVolumeIndication(rtcAudioVolumeInfo: RtcAudioVolumeInfo)

    /**
     * 录制状态变化
     */
    fun onRecordMeeting(data: InMeetingData.RecordMeetingData?)

    /**
     * 不安全的参会人离开
     */
    fun onUnsafeParticipantLeave(participant: Participant?)
}
