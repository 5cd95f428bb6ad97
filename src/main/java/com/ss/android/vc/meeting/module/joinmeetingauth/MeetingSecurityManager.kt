package com.ss.android.vc.meeting.module.joinmeetingauth

import callback.HandsUpCallback
import com.ss.android.vc.entity.MeetingSecuritySetting
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps each meeting's security setting (who may join); a meeting with none set is public.
 */
class MeetingSecurityManager {
    private val settings = ConcurrentHashMap<String, MeetingSecuritySetting>()

    fun getSecuritySetting(meetingId: String, callback: HandsUpCallback<MeetingSecuritySetting>) {
        callback.onSuccess(settings[meetingId] ?: MeetingSecuritySetting())
    }

    fun updateSecuritySetting(meetingId: String, setting: MeetingSecuritySetting) {
        settings[meetingId] = setting
    }
}
