package com.ss.android.appcenter.business.helper

import com.ss.android.appcenter.business.net.dto.ItemInfo

/** What the statistics call an item: a link or an app. */
object ItemHelper {
    @JvmStatic
    fun getReportType(item: ItemInfo) = if (item.isLink) "link" else "app"
}
