/*
 * Lists the status queries and media actions behind the top bar: mic, camera, speaker, sharing,
 * whiteboard, view mode, orientation, breakout rooms and self-view hiding. TopBarContext inherits
 * every member, so its implementers must supply all of them. Several queries return Boolean? and
 * leave null as a separate answer. The mic has separate on and off queries.
 */
package com.ss.android.vc.meeting.module.topbar

import android.app.Activity
import android.view.View
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants.GuideType
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl

interface TopBarStatus {
    /**
     * needRefresh lets the checked state change without an immediate refresh.
     */
    fun setMicChecked(isChecked: Boolean, needRefresh: Boolean)

    /**
     * 是否可以分享
     */
    fun isShareEnabled(): Boolean

    fun setHideMe(isHideMe: Boolean)

    fun previewParticipant()

    fun clearAudioButtonStatus()

    fun isMobileShareMirror(): Boolean

    fun switchSpeaker()

    /**
     * 获取Mute状态
     * @return
     */
    fun getMuteState(): Boolean?

    fun isMeetingHost(): Boolean

    fun isAudioMode(): Boolean

    fun getCurrentUser(): ByteviewUser?

    fun closeVideo()

    fun isVCAudioMode(): Boolean

    /**
     * A separate query from isMicOn, so a caller checks whichever state it means instead of
     * negating.
     */
    fun isMicOff(): Boolean

    fun isMicOn(): Boolean

    fun setCameraChecked(isChecked: Boolean)

    fun getWhiteboardInfo(): WhiteboardInfo?

    fun refreshVideoStatus()

    fun isWhiteboardActive(): Boolean

    fun getBreakoutRoomInfo(): VCBreakoutRoomInfo?

    fun closeBeauty()

    fun isViewingEnabled(): Boolean

    /**
     * Nullable: null is an answer of its own, distinct from false.
     */
    fun isRehearsal(): Boolean?

    fun isListenerEnabled(): Boolean

    fun isMaxParticipantsExceeded(): Boolean

    fun isAudioOn(): Boolean

    fun isSpeakerOn(): Boolean?

    fun isScreenShared(): Boolean?

    fun addBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener?)

    fun isHostMuted(): Boolean?

    fun isDocLandscape(): Boolean

    fun isWhiteboardSharing(): Boolean

    fun isCameraOn(): Boolean

    fun isRecording(): Boolean

    fun getViewMode(): ViewModeControl.ViewMode?

    fun showGuide(anchorView: View, guideType: GuideType, mobileLandscape: Boolean)

    /**
     * 是否正在分享
     *
     * @return
     */
    fun isSharing(): Boolean

    fun isInBreakoutRoom(): Boolean

    fun setViewMode(viewMode: ViewModeControl.ViewMode)

    fun setOrientation(activity: Activity?, isLandscape: Boolean)

    /**
     * Every flag defaults to false, so a plain call passes only the mode. The Boolean result
     * reports the outcome of the switch.
     */
    fun switchViewMode(
        mode: ViewModeControl.ViewMode,
        forceRefresh: Boolean = false,
        uiSwitchThumbnail: Boolean = false,
        fromSwitchPanelClick: Boolean = false
    ): Boolean

    fun isMeetingLocked(): Boolean

    fun mute()

    fun isFullScreen(): Boolean

    fun unmute()

    /**
     * Accepts null like addBreakoutRoomListener; removal should pass the instance that was added.
     */
    fun removeBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomAssignListener?)

    fun isHideMe(): Boolean?

    fun isHideCamera(): Boolean?

    fun closeSpeaker()

    fun refreshAudioStatus()

    /**
     * isNotify says whether the change is reported onward as well as applied.
     */
    fun hideSelfView(isHide: Boolean, isNotify: Boolean)

}
