package com.ss.android.vc.dependency

import activitystack.ActivityHolder

/**
 * The app's activity on top, that a meeting opens other screens from.
 */
class OwnerChecker {
    val topActivity get() = ActivityHolder.current()
}
