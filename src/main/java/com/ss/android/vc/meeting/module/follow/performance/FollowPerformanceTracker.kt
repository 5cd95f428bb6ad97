package com.ss.android.vc.meeting.module.follow.performance

/**
 * Tracks how a shared document performs while participants follow it.
 */
interface FollowPerformanceTracker
