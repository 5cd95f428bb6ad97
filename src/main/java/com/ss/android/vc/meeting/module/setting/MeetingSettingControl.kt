package com.ss.android.vc.meeting.module.setting

import android.app.AlertDialog
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.lark.setting.VideoChatSetting
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.SettingControl
import vcserver.MeetingServer

/**
 * The meeting's settings as the other modules reach them: whether the meeting may be recorded,
 * whether the self's camera may be on, the user's video chat settings, and the meeting's settings
 * page, where the host turns the meeting's lobby at the meeting server (the others only see it).
 */
class MeetingSettingControl(private val rootControl: RootControl) : SettingControl {
    override val isRecordingEnabled: Boolean get() = rootControl.getRecordControl()?.isEnableRecording() == true

    override val isCameraEnabled: Boolean get() = rootControl.getPermissionControl()?.isCameraEnabled() == true

    override val videoChatSetting = VideoChatSetting()

    override fun openSettings() {
        val activity = rootControl.rootViewControl?.meetingViewHost?.activity ?: return
        val session = rootControl.meetingSession()
        val host = session.meetingStore.meetingInfo.self.is_host()
        AlertDialog.Builder(activity).setTitle(R.string.vc_status_meeting_settings)
            .setMultiChoiceItems(arrayOf(activity.getString(R.string.vc_setting_lobby)), booleanArrayOf(session.videoChat.videoChatSettings.isEnableLobby)) { _, _, on ->
                MeetingServer.setLobby(session.meetingId, on)
            }.show().listView.isEnabled = host
    }
}
