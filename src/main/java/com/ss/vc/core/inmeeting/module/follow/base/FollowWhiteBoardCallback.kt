/*
 * Contract for a whiteboard host: read its nullable CalcScrollPosConf and its enabled and sharing
 * flags, show, hide, close or save it, apply CcmWhiteBoardState, render images, and release it.
 */
package com.ss.vc.core.inmeeting.module.follow.base

import com.ss.android.vc.meeting.module.multi.whiteboard.CalcScrollPosConf
import followmodel.CcmWhiteBoardState

interface FollowWhiteBoardCallback {

    fun getWhiteBoard(): CalcScrollPosConf?

    fun isWhiteBoardEnabled(): Boolean

    fun showWhiteBoard()

    fun hideWhiteBoard()

    fun closeWhiteBoard()

    fun saveWhiteBoard()

    fun isWhiteBoardSharing(): Boolean

    fun setWhiteBoardState(ccmWhiteBoardState: CcmWhiteBoardState)

    fun renderWhiteBoardImage(imageToken: String, crop: FloatArray, matrix: Any?)

    fun release()
}
