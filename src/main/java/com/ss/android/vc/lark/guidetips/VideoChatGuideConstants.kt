package com.ss.android.vc.lark.guidetips

/**
 * The one-time guides of the meeting screen.
 */
object VideoChatGuideConstants {
    enum class GuideType { LOBBY, CALL_ME, REACTION, SUBTITLE }
}
