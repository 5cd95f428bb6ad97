package com.ss.android.vc.meeting.module.volumeIndicator

/**
 * The volume shown for one participant by the volume indicator.
 */
data class VolumeBean(val userId: String?, val volume: Int)
