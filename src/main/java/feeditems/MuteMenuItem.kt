package feeditems

import android.content.Context
import app.feedmenu.FeedItemPolicy
import app.feedmenu.FeedPreviewItem
import com.ss.android.lark.feed.app.entity.FeedPreview
import com.ss.android.lark.saxmsa667.R

/**
 * The menu item that mutes a card's notifications, or turns them back on; shown selected while muted.
 */
class MuteMenuItem<T : FeedPreview>(context: Context, preview: T, private val policy: FeedItemPolicy<T>) : FeedPreviewItem<T>(context, preview) {
    override fun getItemType() = TYPE

    override fun isAvailable() = policy.allowMute(preview)

    override fun isSelected() = !preview.isRemind

    override fun getLabel(): String = context.getString(if (preview.isRemind) R.string.feed_menu_mute else R.string.feed_menu_unmute)

    override fun getIcon() = context.getDrawable(R.drawable.feed_menu_mute)

    companion object {
        /** The item types are the items' places in the menu: mute, delete, pin. */
        const val TYPE = 0
    }
}
