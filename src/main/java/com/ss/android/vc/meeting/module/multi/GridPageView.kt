package com.ss.android.vc.meeting.module.multi

import android.content.Context
import android.widget.GridLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.entity.Participant

/**
 * One page of the grid on the screen: a tile for each of its participants (coloured by whether its
 * video comes), in two columns upright and four on its side.
 */
class GridPageView(context: Context) : GridLayout(context) {
    private val videoSizes = HashMap<String, Pair<Int, Int>>()
    private var participants: List<Participant> = emptyList()
    private var names: (Participant) -> String = { it.user.userId }

    fun bind(participants: List<Participant>, landscape: Boolean, names: (Participant) -> String) {
        this.participants = participants
        this.names = names
        columnCount = if (landscape) 4 else 2
        render()
    }

    fun hasRtcJoinId(rtcJoinId: String): Boolean = participants.any { it.user.userId == rtcJoinId }

    /** The video of one of the page's users now comes at this size (0 when it stopped). */
    fun updateStream(isLocal: Boolean, rtcJoinId: String, width: Int, height: Int, rfps: Int) {
        if (width > 0 && height > 0) videoSizes[rtcJoinId] = width to height else videoSizes.remove(rtcJoinId)
        render()
    }

    fun removeStream(rtcJoinId: String) {
        if (videoSizes.remove(rtcJoinId) != null) render()
    }

    private fun render() {
        removeAllViews()
        for (participant in participants) {
            val hasVideo = !participant.participantSettings.isCameraMuted || participant.user.userId in videoSizes
            addView(TextView(context).apply {
                text = names(participant)
                setTextColor(context.getColor(R.color.vc_tile_text))
                setBackgroundColor(context.getColor(if (hasVideo) R.color.vc_tile_video_on else R.color.vc_tile_video_off))
                val padding = ColorUtils2.dpToPx(24)
                setPadding(padding, padding, padding, padding)
                layoutParams = LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f)).apply { width = 0 }
            })
        }
    }
}
