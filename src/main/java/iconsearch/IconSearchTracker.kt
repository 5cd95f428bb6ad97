/*
 * Sends the icon_search_click statistics event through Statistics.sendEvent when called.
 */
package iconsearch

import com.ss.android.lark.statistics.Statistics
import tracker.BaseTracker

class IconSearchTracker : BaseTracker() {

    companion object {

        fun reportIconSearchClick() {
            Statistics.sendEvent("icon_search_click")
        }
    }

}
