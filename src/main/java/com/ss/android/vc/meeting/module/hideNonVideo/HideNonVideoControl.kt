/*
 * Declares what the hide-non-video feature reads from the meeting, so an implementer can work out
 * which tiles to hide. It covers the participant list and each participant's info, local video,
 * sharing, view mode, speaker view, the selected RTC join id and whether video is hidden, plus
 * registration of active-speaker listeners.
 */
package com.ss.android.vc.meeting.module.hideNonVideo

import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantInfo
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.meeting.utils.ActiveSpeakerCalculator

interface HideNonVideoControl {
    /**
     * 打开or关闭隐藏没有视频的与会者
     */
    fun isHideNonVideoEnabled(): Boolean

    /**
     * 会中显示全体参会人
     */
    fun getParticipantList() : MutableList<Participant>

    /**
     * 获取参会人信息
     * @param participant 参会人
     */
    fun getParticipantInfo(participant: Participant) : ParticipantInfo?

    /**
     * 本地用户是否开启中视频
     */
    fun isLocalVideoOn() : Boolean

    /**
     * 当前是否有屏幕共享
     */
    fun isSharing() : Boolean

    /**
     * 获取当前视图模式
     */
    fun getViewMode() : ViewModeControl.ViewMode?

    /**
     * 身份共享模式是否为演讲者视图模式
     */
    fun isSpeakerViewActive() : Boolean

    /**
     * 判断当前被选中展示的RTCJoinID是否和指定ID相同
     */
    fun isRtcJoinIdActive(asRtcJoinId: String) : Boolean

    /**
     * 判断视频是否隐藏
     */
    fun isVideoHidden(): Boolean

    /**
     * Pair each add with removeActiveSpeakerListener, passing the same listener instance.
     */
    fun addActiveSpeakerListener(listener: ActiveSpeakerCalculator.ActiveSpeakerListener)
    fun removeActiveSpeakerListener(listener: ActiveSpeakerCalculator.ActiveSpeakerListener)
}
