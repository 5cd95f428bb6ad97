package com.ss.android.vc.net.call

/**
 * The request for the meeting's AI summary; [ActionType] tells what asked for the summary that a
 * result carries.
 */
class GetMeetingAISummaryCall {
    companion object {
        enum class ActionType { REQUEST, REFRESH }
    }
}
