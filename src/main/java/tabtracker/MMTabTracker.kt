package tabtracker

import com.ss.android.lark.log.Log
import com.ss.android.vc.entity.VideoChat

/**
 * Tracks what the user views in the meeting's minutes tabs, one event per view, with the meeting.
 */
object MMTabTracker {
    private const val TAG = "MMTabTracker"

    @JvmStatic
    fun onSubtitleShow(videoChat: VideoChat?) = track("vc_mm_subtitle_show", videoChat)

    @JvmStatic
    fun onSummaryShow(videoChat: VideoChat?) = track("vc_mm_summary_show", videoChat)

    @JvmStatic
    fun onTabChanged(videoChat: VideoChat?) = track("vc_mm_tab_change", videoChat)

    private fun track(event: String, videoChat: VideoChat?) {
        Log.i(TAG, "$event meeting_id=${videoChat?.id.orEmpty()}")
    }
}
