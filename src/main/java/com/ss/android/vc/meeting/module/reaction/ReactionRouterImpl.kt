/*
 * Answers the reaction router queries from the RootControl passed to BaseRouter. It reads the
 * permission and setting controls for mic, camera and recording, the chat control for the title,
 * the bottom bar view for bar state and the scene transfer control for share listeners.
 */
package com.ss.android.vc.meeting.module.reaction

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.ui.inmeeting.immersed.ScrollListener
import scenetransfer.SceneTransferControl

class ReactionRouterImpl : BaseRouter, ReactionRouter {
    constructor(rootControl: RootControl, rootViewControl: VCRootViewControl) : super(rootControl, rootViewControl)

    override fun isMicEnabled(): Boolean? {
        // Throws if the root control has no permission control.
        return rootControl.permissionControl!!.isMicEnabled()
    }

    override fun getMeetingTitle(): String? {
        return rootControl.chatControl.meetingTitle
    }

    override fun isRecordingEnabled(): Boolean? {
        return rootControl.settingControl.isRecordingEnabled
    }

    override fun isCameraEnabled(): Boolean? {
        return rootControl.settingControl.isCameraEnabled
    }

    override fun isBottomBarShowing(): Boolean {
        val bottomBarView = rootControl.bottomBarView
        // Gives false when there is no bottom bar view instead of throwing.
        return bottomBarView != null && bottomBarView.isBottomBarShowing()
    }

    override fun onBottomBarDismiss() {
        // Unlike isBottomBarShowing, this throws if no bottom bar view is set.
        rootControl.bottomBarView!!.onBottomBarDismiss()
    }

    override fun unregisterShareListener(listener: SceneTransferControl.ShareListener) {
        rootControl.sceneTransferControl.unregisterShareListener(listener)
    }

    override fun bindImmersedController(controller: ScrollListener) {
        val view = rootControl.immersedView
        // Without an immersed view the listener is silently dropped.
        if (view != null) {
            view.setScrollListener(controller)
        }
    }

    override fun registerShareListener(listener: SceneTransferControl.ShareListener) {
        rootControl.sceneTransferControl.registerShareListener(listener)
    }
}
