package com.ss.android.appcenter.business.net.dto

/**
 * An app or a link on the workplace: its ids, its name, the app link that opens it, and whether it
 * was already reported as seen, per tab.
 */
class ItemInfo @JvmOverloads constructor(
    val itemId: String,
    val appId: String?,
    val name: String,
    val appLink: String,
    val isLink: Boolean = false,
    val isBadgeAuthed: Boolean = false
) {
    @JvmField var bizAppScene: String? = null
    @JvmField val keyedExposedFlag: MutableMap<String, Boolean> = HashMap()

    override fun toString() = "ItemInfo($itemId, $name)"
}
