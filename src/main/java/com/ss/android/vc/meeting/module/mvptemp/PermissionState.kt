package com.ss.android.vc.meeting.module.mvptemp

/**
 * The self participant's in-meeting permissions.
 */
interface PermissionState
