package vc.share

import com.ss.android.vc.meeting.module.share.VideoChatShareItem

/**
 * Told by the share dialog what the meeting was shared to, with the meeting's link.
 */
fun interface LobbyStateListenerHolder {
    fun onShared(items: List<VideoChatShareItem>, link: String)
}
