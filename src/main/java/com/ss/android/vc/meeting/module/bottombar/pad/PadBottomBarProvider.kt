package com.ss.android.vc.meeting.module.bottombar.pad

/**
 * What a pad's bottom bar provides to the modules that place themselves beside it.
 */
interface PadBottomBarProvider
