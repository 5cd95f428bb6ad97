/*
 * Sends one analytics event with no parameters when the camera preview starts, tagged with the
 * meeting when one is given.
 */
package com.ss.android.vc.statistics.event

import com.ss.android.vc.entity.VideoChat
import org.json.JSONObject
import statistics.VcEventReporter

/**
 * The analytics of the camera preview.
 */
object PreviewStatistics {
    @JvmStatic
    fun reportPreviewStart(videoChat: VideoChat?) {
        VcEventReporter.sendEvent("vc_preview_start", JSONObject(), videoChat)
    }
}
