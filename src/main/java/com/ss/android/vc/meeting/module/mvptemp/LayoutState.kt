package com.ss.android.vc.meeting.module.mvptemp

/**
 * The layout state of the in-meeting screen.
 */
interface LayoutState
