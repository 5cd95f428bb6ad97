package com.ss.android.vc.meeting.module.share

/**
 * Finds the share targets whose names hold a search key, among the targets it is given.
 */
class ShareSearchLoader(private val items: List<VideoChatShareItem>) {
    interface Callback {
        fun onLoaded(key: String, items: List<VideoChatShareItem>)
    }

    fun load(key: String, callback: Callback) {
        callback.onLoaded(key, items.filter { it.name.contains(key.trim(), ignoreCase = true) })
    }
}
