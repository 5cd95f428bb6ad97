package lp3

import com.ss.android.lark.feed.app.entity.FeedFolder

/**
 * Hears the feed's folders load or change.
 */
interface FeedFilterListener {
    fun onFiltersChanged(folders: List<FeedFolder>)
}
