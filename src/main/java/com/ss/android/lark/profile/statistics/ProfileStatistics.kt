/*
 * Reports a click on a profile alias as a statistics event carrying the clicked key.
 */
package com.ss.android.lark.profile.statistics

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

object ProfileStatistics {
    @JvmStatic
    fun trackAliasClick(key: String) {
        Statistics.sendEvent("profile_alias_click", JSONObject().put("key", key))
    }
}
