package com.ss.android.vc.meeting.module.reaction

import com.ss.android.vc.lark.setting.VideoChatSetting
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.mvp.BasePresenter2

class ReactionStateHelper(rootControl: RootControl) : BasePresenter2(rootControl) {
    /**
     * Reads the breakout room control on every call; null outside a breakout room.
     */
    fun getBreakoutRoomInfo(): VCBreakoutRoomInfo? {
        return rootControl.breakoutRoomControl?.getCurrentRoomInfo()
    }

    fun getVideoChatSetting(): VideoChatSetting {
        return rootControl.settingControl.videoChatSetting
    }

    fun isRecordingOn(): Boolean {
        return rootControl.meetingState.isRecordingActive
    }

    fun isSketchShowing(): Boolean = rootControl.sketchControl.isSketchOn()

    /**
     * Throws if no bottom bar view is set, unlike hideBottomBarItem, which does nothing then.
     */
    fun isBottomBarVisible(): Boolean {
        return rootControl.bottomBarView!!.isBottomBarVisible()
    }

    fun isLiveStreaming(): Boolean {
        // Kept in a local so the null check and the read use the same reference. Gives false
        // without live control.
        val liveControl = rootControl.liveMeetingControl
        return (liveControl != null) && liveControl.isLiving()
    }

    fun isScreenSharing(): Boolean {
        return rootControl.meetingState.sharingController.isSharing()
    }

    fun isPlaying(): Boolean {
        // Reports the mic permission state; false when there is no permission control.
        return rootControl.permissionControl?.isMicEnabled() ?: false
    }

    fun hideBottomBarItem() {
        rootControl.bottomBarView?.hideBottomBarItem()
    }

    fun clearTextInput(text: String) {
        // Always writes an empty string, whatever text is passed.
        rootControl.chatControl.setInputText("")
    }

    fun setReactionCountFormat(reactionCountFormatStr: String) {
        // Does nothing when there is no bottom bar view.
        val bottomBarView = rootControl.bottomBarView
        bottomBarView?.setCountFormat(reactionCountFormatStr)
    }

    /**
     * Throws if no bottom bar view is set. By default there is no content and no reaction hand-up
     * notify.
     */
    fun showHandUpNotice(show: Boolean, content: String? = null, hasReactionHandUpNotify: Boolean = false) {
        rootControl.bottomBarView!!.showHandUpNotice(show, content, hasReactionHandUpNotify)
    }

    fun updateNotifications(
        hasLobbyNotify: Boolean?,
        hasHandUpNotify: Boolean?,
        hasReactionHandUpNotify: Boolean?,
        hasLocalRecordingRequestNotify: Boolean?
    ) {
        // Null flags are passed through unchanged. Throws if no bottom bar control is set.
        rootControl.bottomBar!!.updateNotifications(
            hasLobbyNotify,
            hasHandUpNotify,
            hasReactionHandUpNotify,
            hasLocalRecordingRequestNotify
        )
    }
}
