/*
 * Declares a provider that exposes a meeting security manager and accepts a security setting; both
 * may be null.
 */
package com.ss.android.vc.meeting.module.share

import com.ss.android.vc.entity.MeetingSecuritySetting
import com.ss.android.vc.meeting.module.joinmeetingauth.MeetingSecurityManager

interface MeetingSecuritySettingProvider {
    val securitySettingManager: MeetingSecurityManager?
    fun setSecuritySetting(setting: MeetingSecuritySetting?)
}
