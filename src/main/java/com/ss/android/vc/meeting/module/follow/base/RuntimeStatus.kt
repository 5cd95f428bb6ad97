package com.ss.android.vc.meeting.module.follow.base

/**
 * Where the runtime of a followed document is: not started, following the presenter, paused, or
 * stopped.
 */
enum class RuntimeStatus {
    IDLE, FOLLOWING, PAUSED, STOPPED
}
