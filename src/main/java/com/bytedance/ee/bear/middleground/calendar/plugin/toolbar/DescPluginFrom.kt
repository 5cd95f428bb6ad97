package com.bytedance.ee.bear.middleground.calendar.plugin.toolbar

import android.net.Uri

/** Where a description page is shown: in a calendar event (its link's "from" is "calendar") or in docs. */
enum class DescPluginFrom {
    FROM_CALENDAR,
    FROM_DOCS;

    companion object {
        @JvmStatic
        fun of(url: String?): DescPluginFrom =
            if (url != null && Uri.parse(url).getQueryParameter("from") == "calendar") FROM_CALENDAR else FROM_DOCS
    }
}
