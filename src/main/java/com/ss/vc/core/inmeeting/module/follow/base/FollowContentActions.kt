/*
 * Contract for the content side of follow: opening and closing documents, setting the title and
 * follow flags, the pointer, image rendering and CcmWhiteBoardState, plus a readable followInfo
 * that may be null.
 */
package com.ss.vc.core.inmeeting.module.follow.base

import com.ss.android.vc.entity.follow.FollowGrootCellPayload
import com.ss.android.vc.entity.follow.FollowInfo
import followmodel.CcmWhiteBoardState

interface FollowContentActions {

    val followInfo: FollowInfo?

    fun onDestroy()

    fun setTitle(title: String)

    fun resetState()

    fun setFollowing(follow: Boolean)

    fun stopFollow()

    fun setCcmWhiteBoardState(ccmWhiteBoardState: CcmWhiteBoardState)

    fun showFollowInfo(currentInfo: FollowInfo, payload: FollowGrootCellPayload?, trigger: Boolean)

    fun setFollowShown(shown: Boolean, forcePortrait: Boolean)

    fun closeDocument()

    fun exitFullscreen()

    fun updatePointer(pointerVisible: String?, angle: String?)

    /**
     * crop is a raw FloatArray and matrix is typed Any?, so implementations have to check what
     * they receive.
     */
    fun renderImage(imageToken: String, crop: FloatArray, matrix: Any?)

    fun openDocument(url: String, title: String)
}
