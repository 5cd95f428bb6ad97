package com.ss.android.vc.net.service.crosstenant

import com.ss.android.vc.meeting.framework.manager.MeetingSettingsManager

/**
 * The settings services of the signed-in user's tenant.
 */
interface IVCSettingsServiceManager {
    fun getMeetingConfigSettingService(): MeetingSettingsManager
}
