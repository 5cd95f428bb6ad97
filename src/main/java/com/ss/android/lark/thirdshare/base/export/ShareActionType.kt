package com.ss.android.lark.thirdshare.base.export

import android.content.Context

/**
 * One target of the share sheet, by name (one instance a name): the icon and label that the sheet
 * shows for it, and what a click on it does.
 */
class ShareActionType private constructor(val name: String, val isInApp: Boolean) {
    var shareItemInfo: ShareItemInfo? = null
        private set
    var clickListener: ShareItemClickListener? = null
        private set

    fun setShareItemInfo(info: ShareItemInfo, listener: ShareItemClickListener) {
        shareItemInfo = info
        clickListener = listener
    }

    /** The sheet's item: its icon and label, and whether it shows. */
    class ShareItemInfo(val iconRes: Int, val textRes: Int, val isVisible: Boolean)

    /** What a click on a target does with the shared entity. */
    abstract class ShareItemClickListener(val shareAction: ShareActionType) {
        abstract fun onClick(context: Context, shareEntity: ShareEntity)
    }

    companion object {
        private val types = HashMap<String, ShareActionType>()

        @JvmStatic
        @Synchronized
        fun getShareActionType(name: String, isInApp: Boolean) = types.getOrPut(name) { ShareActionType(name, isInApp) }
    }
}
