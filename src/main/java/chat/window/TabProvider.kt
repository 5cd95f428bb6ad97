/*
 * Builds what one chat tab type needs: its page content, its entry policy, its menu item and the
 * UI state for a list of tab configs. type() names the tab type the provider serves. isEnabled
 * lets a provider opt out for a given context and defaults to true.
 */
package chat.window

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chat.ChatTab
import common.diff.Diffable

interface TabProvider {
    /**
     * @param chatId 目前所在的页面的会话的 chatId
     * @param chatTab 放置本类型Tab的配置参数
     */
    fun createTabContent(chatId : String, chatTab: ChatTab): TabContent

    fun createEntryPolicy(context : ChatJumpTabContext) : TabEntryPolicy
    fun createMenuItem(context: ChatJumpTabContext) : TabMenuItem
    fun createUiState(context: Context,chat: Chat,data: List<ChatTab>) : TabUiState
    fun type(): ChatTab.ChatTabType

    fun isEnabled(context : ChatJumpTabContext) = true

    /**
     * Bundles the Android context, the tab config and the chat, which are passed to the entry
     * policy, the menu item and the isEnabled check.
     */
    data class ChatJumpTabContext(val context: Context,val chatTab: ChatTab,val chat:Chat)

    interface TabViewItem: Diffable<TabViewItem>
    interface TabMenuItem {
        fun viewItem() : TabViewItem
        fun label(): String
        fun clickAction(): () -> Unit
        fun longClickAction(): () -> Unit
    }

    interface TabUiState {
        fun id(): Int
        fun title() : String
        fun onPageSelected(): (Int) -> Unit
        fun isAllowed(hasPermission: Boolean) = true
        fun isVisible() = true
    }

    interface TabEntryPolicy {
        /**
         * TabUiState.isAllowed defaults to true, but an entry is allowed by default only when
         * hasPermission is true.
         */
        fun isAllowed(hasPermission: Boolean) = hasPermission
        fun isDisabled() = false
        fun clickAction(): () -> Unit
        fun viewItem() : TabViewItem
        fun label(): String
        fun isSelected() = false
        fun isNew() = false
    }

    interface TabContent

    /**
     * Leaves the Diffable checks to subclasses; the block receives an ImageView and an Int.
     */
    abstract class BlockTabItem(val block:(ImageView, Int)-> Unit) : TabViewItem

    class DrawableTabItem(val drawable: Drawable) : TabViewItem {
        /**
         * Matches only another DrawableTabItem whose drawable has an equal hashCode; any other
         * TabViewItem never matches. isItemSame applies the same rule, so identity and content are
         * treated the same.
         */
        override fun isContentSame(diffable: TabViewItem): Boolean {
            return if (diffable !is DrawableTabItem) false
            else drawable.hashCode() == diffable.drawable.hashCode()
        }

        override fun isItemSame(diffable: TabViewItem): Boolean {
            return if (diffable !is DrawableTabItem) false
            else drawable.hashCode() == diffable.drawable.hashCode()
        }
    }
}
