/*
 * A listener contract whose only member is release().
 */
package com.ss.vc.core.inmeeting.module.follow.base

interface FollowStateListener {

    fun release()
}
