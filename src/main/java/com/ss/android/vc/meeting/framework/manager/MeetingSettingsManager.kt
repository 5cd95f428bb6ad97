/*
 * One shared instance, from getDefault, hands out typed meeting configs. Nothing is cached here,
 * so every getter asks SettingManager again and callers must handle null.
 */
package com.ss.android.vc.meeting.framework.manager

import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.vc.meeting.framework.meeting.rtcstream.CommentSender
import com.ss.android.vc.meeting.framework.meeting.rtcstream.MultiResolutionConfig
import com.ss.android.vc.meeting.framework.meeting.rtcstream.RtcAppConfig
import com.ss.android.vc.meeting.framework.meeting.rtcstream.RtcVideoDumpConfig

/**
 * The meeting settings of the app's settings sync, each read when asked; null when the sync has
 * none.
 */
class MeetingSettingsManager private constructor() {
    /**
     * A getter, so SettingManager.getInstance() is looked up on each access rather than kept.
     */
    private val settings get() = SettingManager.getInstance()

    fun getMultiResolutionConfig(): MultiResolutionConfig? = settings.get(MultiResolutionConfig::class.java)

    fun getRtcVideoDumpConfig(): RtcVideoDumpConfig? = settings.get(RtcVideoDumpConfig::class.java)

    fun getRtcAppConfig(): RtcAppConfig? = settings.get(RtcAppConfig::class.java)

    fun getScreenShareConfig(): CommentSender? = settings.get(CommentSender::class.java)

    companion object {
        // The constructor is private, so this is the only instance.
        private val DEFAULT = MeetingSettingsManager()

        @JvmStatic
        fun getDefault(): MeetingSettingsManager = DEFAULT
    }
}
