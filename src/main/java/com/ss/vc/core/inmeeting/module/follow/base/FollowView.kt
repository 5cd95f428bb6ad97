/*
 * Contract for the follow view: show, hide or clear it, set visibility, report whether follow is
 * active, and receive new or changed FollowInfo, which may be null.
 */
package com.ss.vc.core.inmeeting.module.follow.base

import com.ss.android.vc.entity.follow.FollowGrootCellPayload
import com.ss.android.vc.entity.follow.FollowInfo

interface FollowView {
    fun showFollowInfo(currentInfo: FollowInfo?, payload: FollowGrootCellPayload?, trigger: Boolean)

    fun hideFollowView()

    fun showFollowView()

    fun isFollowActive() : Boolean

    fun onFollowInfoChanged(newFollowInfo: FollowInfo?)
    fun onNewFollowInfo(newFollowInfo: FollowInfo?)

    fun clearFollow()

    fun setViewVisible(visible : Boolean)
}
