package com.ss.android.vc.meeting.module.receivescreen.gesture

/**
 * The gesture handler of a shared screen is the one that the RTC service creates for its view.
 */
typealias GestureHandler = CommentInterceptor
