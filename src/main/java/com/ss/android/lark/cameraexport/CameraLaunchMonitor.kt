/*
 * Times camera startup in two phases and reports them as one statistics event. Call
 * onOpenPageStart, then onOpenCameraStart, then onOpenCameraEnd, because each duration is a
 * difference between the stored timestamps. The state lives in a singleton, so overlapping
 * launches overwrite each other's timestamps.
 */
package com.ss.android.lark.cameraexport

import com.ss.android.lark.log.Log
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject
import p17.ErrorReporter

object CameraLaunchMonitor {

    private var pageStartTime = 0L
    private var cameraStartTime = 0L
    private var cpuUsage = 0.0

    private var isFirstOpen = true

    @JvmStatic
    fun onOpenPageStart(cpuUsage: Double) {
        this.cpuUsage = cpuUsage
        pageStartTime = System.currentTimeMillis()
    }

    @JvmStatic
    fun onOpenCameraStart() {
        cameraStartTime = System.currentTimeMillis()
    }

    @JvmStatic
    fun onOpenCameraEnd(type: String) {
        val openPageSpend = cameraStartTime - pageStartTime
        val openCameraSpend = System.currentTimeMillis() - cameraStartTime
        // Drops the sample unless both phases are from 1 to 2999 ms. For example, calls made out
        // of order give zero or negative values, and a 3000 ms phase is also dropped.
        if (openPageSpend !in 1 until 3000 || openCameraSpend !in 1 until 3000) return

        val json = JSONObject()
        try {
            json.put("type", type)
                .put("is_first_open", if (isFirstOpen) 1 else 0)
                .put("cpu_usage", cpuUsage)
                .put("open_page_duration", openPageSpend)
                .put("open_camera_duration", openCameraSpend)
        } catch (e: Exception) {
            val message = e.toString()
            ErrorReporter.markCallSite("modules/platform-feature/lark-camera/lark-camera-export/", "CameraLaunchMonitor", "46")
            Log.e(
                "CameraLaunchMonitor",
                message
            )
        }
        val message = "report camera start json:$json"
        ErrorReporter.markCallSite("modules/platform-feature/lark-camera/lark-camera-export/", "CameraLaunchMonitor", "48")
        Log.i(
            "CameraLaunchMonitor",
            message
        )
        Statistics.sendEvent("camera_start_dev", json)
        // Cleared only after a report is sent, so a launch that was filtered out leaves the next
        // launch still marked as the first.
        isFirstOpen = false
    }

}
