package com.ss.android.vc.net.service

import com.ss.android.vc.entity.background.ViewDeviceSetting

/**
 * The settings that the device keeps in step with the meeting service: its view settings.
 */
object VCSyncGetService {
    @Volatile
    private var viewDeviceSetting: ViewDeviceSetting? = null

    @JvmStatic
    fun getViewDeviceSetting(): ViewDeviceSetting? = viewDeviceSetting

    @JvmStatic
    fun setViewDeviceSetting(setting: ViewDeviceSetting?) { viewDeviceSetting = setting }
}
