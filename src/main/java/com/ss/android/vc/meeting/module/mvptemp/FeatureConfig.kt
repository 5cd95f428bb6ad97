package com.ss.android.vc.meeting.module.mvptemp

/**
 * Whether the meeting's waiting lobby is on, as its settings say.
 */
class FeatureConfig(val isEnabled: Boolean)
