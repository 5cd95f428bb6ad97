/*
 * Extends ControlEventHolder with a single entry point for pushing the latest follow info.
 */
package vc.followdowngrade

import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.vc.core.inmeeting.module.follow.viewmodel.ControlEventHolder

internal interface FollowContentDowngradeActions : ControlEventHolder {
    fun updateFollowInfo(followInfo: FollowInfo?)
}
