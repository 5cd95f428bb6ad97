/*
 * Tells other in-process components when screen sharing starts or stops by sending local
 * broadcasts with fixed actions. Each send is logged first.
 */
package com.ss.android.vc.meeting.module.hostsharescreen

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ss.android.vc.dependency.VcDependency
import com.ss.vc.base.platform.impl.Logger2
import meeting.events.VideoChatComponent

/**
 * 进行视频share screen状态变化的通知处理
 */
class ShareScreenBroadcaster(
    private val userComponentContext: VideoChatComponent
) : ShareScreenNotifier {

    companion object {
        private const val TAG = "ShareScreenBroadcastUtil"
        /**
         * Receivers must register for these exact action strings; LocalBroadcastManager delivers
         * them only within this app process.
         */
        private const val ACTION_START_SHARE_SCREEN = "action_vc_start_sharescreen"
        private const val ACTION_STOP_SHARE_SCREEN = "action_vc_stop_sharescreen"
    }

    override fun notifyStartShareScreen() {
        Logger2.logMethod(TAG, "notifyStartShareScreen", "sendNotification")
        val startShareScreen = Intent(ACTION_START_SHARE_SCREEN)
        // Uses the application context, so the broadcast manager singleton is not tied to any
        // activity.
        LocalBroadcastManager.getInstance(VcDependency.getAppContext()).sendBroadcast(startShareScreen)
    }

    override fun notifyStopShareScreen() {
        Logger2.logMethod(TAG, "notifyStopShareScreen", "sendNotification")
        val startShareScreen = Intent(ACTION_STOP_SHARE_SCREEN)
        LocalBroadcastManager.getInstance(VcDependency.getAppContext()).sendBroadcast(startShareScreen)
    }
}
