/*
 * Builds analytics payloads for taps on the meeting status bar and sends them as the
 * vc_mobile_status_bar_click event. Both methods fill a JSONObject with a click action, a
 * status_type, the device class (android_pad or android_mobile) and a landscape flag. They then
 * pass it, with the VideoChat, which may be null, to VcEventReporter. The landscape flag is stored
 * as the string "true" or "false", not as a JSON boolean. A JSONException raised while building
 * the object is logged, and that event is not sent.
 */
package statuspanel

import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.statuspanel.model.CountDownType
import com.ss.android.vc.meeting.module.statuspanel.model.StatusPanelItemType
import com.ss.vc.base.platform.impl.Logger2
import org.json.JSONException
import org.json.JSONObject
import statistics.VcEventReporter

/**
 * StatusPanel点击埋点工具
 */
object StatusPanelClickTracker {
    /**
     * 点击事件埋点处理等
     */
    fun trackCountDownClick(
            countDownType: CountDownType,
            isPad: Boolean,
            isLandscape: Boolean,
            videoChat: VideoChat?
    ) {
        try {
            val jsonObject = JSONObject()
            // Countdown types other than Stop, Extend, Close and Reset add no click key. The event
            // is still sent, carrying only status_type, device class and orientation.
            when (countDownType) {
                CountDownType.Stop -> {
                    jsonObject.put("click","close_ahead_of_time")
                }
                CountDownType.Extend -> {
                    jsonObject.put("click","prolong")
                }
                CountDownType.Close -> {
                    jsonObject.put("click", "close")
                }
                CountDownType.Reset -> {
                    jsonObject.put("click","reset")
                }
                else -> {
                }
            }
            // Every countdown tap uses the same status_type, whatever the countdown type. In
            // trackItemClick the status_type depends on the item instead.
            jsonObject.put("status_type", "countdown")
            if (isPad) {
                jsonObject.put("non_pc_type", "android_pad")
            } else {
                jsonObject.put("non_pc_type", "android_mobile")
            }
            if (isLandscape) {
                jsonObject.put("if_landscape_screen", "true")
            } else {
                jsonObject.put("if_landscape_screen", "false")
            }
            VcEventReporter.sendEvent("vc_mobile_status_bar_click", jsonObject, videoChat)
        } catch (e: JSONException) {
            Logger2.error("StatusPaneClickEvent","[sendCountDownClickEvent]","exception")
        }
    }

    /**
     * 点击事件埋点处理等
     */
    fun trackItemClick(
            itemType: StatusPanelItemType,
            isPad: Boolean,
            isLandscape: Boolean,
            videoChat: VideoChat?
    ) {
        try {
            val jsonObject = JSONObject()
            // Each listed item sets both click and status_type together. Any other item type sets
            // neither, so the event is sent with only the device class and orientation keys.
            when (itemType) {
                StatusPanelItemType.Interpretation -> {
                    jsonObject.put("click", "switch_language")
                    jsonObject.put("status_type", "interpretation")
                }
                StatusPanelItemType.Minutes -> {
                    jsonObject.put("click", "stop_dictation")
                    jsonObject.put("status_type", "interview_dictation")
                }
                StatusPanelItemType.Recording -> {
                    jsonObject.put("click", "stop_record")
                    jsonObject.put("status_type", "record")
                }
                StatusPanelItemType.Living -> {
                    jsonObject.put("click", "live")
                    jsonObject.put("status_type", "live")
                }
                // A tap on the lock item is reported under the host_panel status type, with the
                // click value unlock_meeting.
                StatusPanelItemType.Lock -> {
                    jsonObject.put("click", "unlock_meeting")
                    jsonObject.put("status_type", "host_panel")
                }
                else -> {
                }
            }
            if (isPad) {
                jsonObject.put("non_pc_type", "android_pad")
            } else {
                jsonObject.put("non_pc_type", "android_mobile")
            }
            if (isLandscape) {
                jsonObject.put("if_landscape_screen", "true")
            } else {
                jsonObject.put("if_landscape_screen", "false")
            }
            VcEventReporter.sendEvent("vc_mobile_status_bar_click", jsonObject, videoChat)
        } catch (e: JSONException) {
            Logger2.error("StatusPaneClickEvent","[sendStatusPanelClickEvent]","exception")
        }
    }
}
