package com.ss.vc.core.inmeeting.module.follow.common

/**
 * Whether the page that shows the followed document is open.
 */
enum class FollowPageStatus {
    CLOSED, OPENED
}
