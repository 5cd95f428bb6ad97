package com.ss.android.lark.feed.app.entity

import com.ss.android.lark.feed.app.entity.FeedFolder.SystemPresetType

/**
 * The preset folders, one instance of each, with their preset value as id.
 */
object FeedFolderCompat {
    @JvmField val UNKNOWN = FeedFolder(0, SystemPresetType.UNKNOWN)
    @JvmField val INBOX = FeedFolder(1, SystemPresetType.INBOX)
    @JvmField val MESSAGE = FeedFolder(2, SystemPresetType.MESSAGE)
    @JvmField val MUTE = FeedFolder(3, SystemPresetType.MUTE)
    @JvmField val FLAG = FeedFolder(4, SystemPresetType.FLAG)

    private val all = listOf(UNKNOWN, INBOX, MESSAGE, MUTE, FLAG)

    /** The folder of a preset value; UNKNOWN for a value that names none. */
    @JvmStatic
    fun forNumber(value: Int): FeedFolder = all.firstOrNull { it.systemPresetType.value == value } ?: UNKNOWN
}
