package com.ss.android.vc.meeting.module.bottombar.pad

/**
 * What a pad's bottom bar provides to the pad's control panel.
 */
interface PadControllerProvider
