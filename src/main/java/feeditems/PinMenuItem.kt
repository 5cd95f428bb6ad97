package feeditems

import android.content.Context
import app.feedmenu.FeedItemPolicy
import app.feedmenu.FeedPreviewItem
import com.ss.android.lark.feed.app.entity.FeedPreview
import com.ss.android.lark.saxmsa667.R

/**
 * The menu item that pins a card to the top of the feed, or unpins it; shown selected while pinned.
 */
class PinMenuItem<T : FeedPreview>(context: Context, preview: T, private val policy: FeedItemPolicy<T>) : FeedPreviewItem<T>(context, preview) {
    override fun getItemType() = TYPE

    override fun isAvailable() = policy.allowPin(preview)

    override fun isSelected() = preview.isShortcut

    override fun getLabel(): String = context.getString(if (preview.isShortcut) R.string.feed_menu_unpin else R.string.feed_menu_pin)

    override fun getIcon() = context.getDrawable(R.drawable.feed_menu_pin)

    companion object {
        const val TYPE = 2
    }
}
