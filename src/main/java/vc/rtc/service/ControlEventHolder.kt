package vc.rtc.service

import rtcapi.RtcStatsListener

/**
 * The app's listener of the RTC engine's statistics.
 */
object ControlEventHolder : RtcStatsListener
