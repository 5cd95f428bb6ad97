package com.ss.android.vc.meeting.framework.meeting.rtcstream

import android.view.View
import com.ss.android.vc.entity.Participant

/**
 * Manages the meeting's video streams that are subscribed: binds a stream to the view that shows
 * it.
 */
interface StreamManagerGlobal {
    fun attachLocalView(view: View, streamKey: String?)

    fun bindView(view: View?, participant: Participant?)
}
