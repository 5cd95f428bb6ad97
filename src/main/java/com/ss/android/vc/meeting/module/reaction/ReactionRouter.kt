/*
 * Declares what a reaction presenter needs from the surrounding meeting screen: mic, camera,
 * recording and title state, bottom bar visibility and dismissal, share listener registration, and
 * binding an immersed scroll listener.
 */
package com.ss.android.vc.meeting.module.reaction

import com.ss.android.vc.ui.inmeeting.immersed.ScrollListener
import scenetransfer.SceneTransferControl

interface ReactionRouter {

    fun bindImmersedController(controller: ScrollListener)

    fun isMicEnabled(): Boolean?

    fun isRecordingEnabled(): Boolean?

    fun getMeetingTitle(): String?

    fun isCameraEnabled(): Boolean?

    fun isBottomBarShowing(): Boolean

    fun onBottomBarDismiss()

    fun unregisterShareListener(listener: SceneTransferControl.ShareListener)

    fun registerShareListener(listener: SceneTransferControl.ShareListener)
}
