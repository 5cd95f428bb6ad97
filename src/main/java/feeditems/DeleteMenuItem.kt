/*
 * Offers the delete entry of a feed card's menu. It shows only when the policy allows deleting
 * this preview, is never drawn selected, and has a fixed label and icon.
 */
package feeditems

import android.content.Context
import app.feedmenu.FeedItemPolicy
import app.feedmenu.FeedPreviewItem
import com.ss.android.lark.feed.app.entity.FeedPreview
import com.ss.android.lark.saxmsa667.R

/**
 * The menu item that removes a card from the feed, marking it done.
 */
class DeleteMenuItem<T : FeedPreview>(context: Context, preview: T, private val policy: FeedItemPolicy<T>) : FeedPreviewItem<T>(context, preview) {
    override fun getItemType() = TYPE

    override fun isAvailable() = policy.allowDelete(preview)

    override fun isSelected() = false

    override fun getLabel(): String = context.getString(R.string.feed_menu_remove)

    override fun getIcon() = context.getDrawable(R.drawable.feed_menu_remove)

    companion object {
        // Sits between mute (0) and pin (2).
        const val TYPE = 1
    }
}
