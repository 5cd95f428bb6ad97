package com.ss.vc.core.inmeeting.module.follow.common

/**
 * Where the presenter is in the document from where the follower reads: above or below.
 */
enum class FollowDirection {
    UP, DOWN
}
