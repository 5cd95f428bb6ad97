/*
 * Status listener contract: onStatusUpdated must be implemented, and onStatusChanged has an empty
 * default body, so overriding it is optional.
 */
package com.ss.vc.core.inmeeting.module.follow.base

import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.vc.core.inmeeting.module.follow.common.FollowStatus

interface FollowStatusListener {
    fun onStatusUpdated(newFollowStatus: FollowStatus, newFollowInfo: FollowInfo?)

    fun onStatusChanged(newFollowStatus: FollowStatus, newFollowInfo: FollowInfo?) {}
}
