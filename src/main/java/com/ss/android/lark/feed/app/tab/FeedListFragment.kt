/*
 * Shows the feed's folders and the current folder's cards, and keeps them current through the
 * controller. Each change the controller reports is posted to the UI thread and rebuilds the whole
 * screen. That rebuild covers the folder row with badges, a muted-unread tip when there is one,
 * and the card list. Menu actions change a card in place and then hand it to the controller. The
 * allow methods tell the context menu which actions each card offers.
 */
package com.ss.android.lark.feed.app.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedBadgeReporter
import app.feed.FeedLoadTracker
import app.feedmenu.FeedContextMenu
import app.feedmenu.FeedItemPolicy
import app.tips.Item
import app.tips.TipsItem
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.larksuite.framework.callback.UICallbackExecutor
import com.ss.android.lark.biz.im.api.FeedCard
import com.ss.android.lark.feed.app.entity.FeedFolder.SystemPresetType
import com.ss.android.lark.feed.app.entity.UIFeedCard
import com.ss.android.lark.feed.app.refactor.controller.FeedController
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.saxmsa667.R
import feeditems.DeleteMenuItem
import feeditems.MuteMenuItem
import feeditems.PinMenuItem
import feedobserver.FeedObserver

/**
 * The feed list: the folders to pick from, each with its badge, a tip of the unread messages in muted
 * chats, then the cards of the current folder. A click opens a card, a long click opens its menu
 * (mute, remove, pin), and the feed controller keeps the list up to date.
 */
class FeedListFragment : BaseTabFragment(), FeedItemPolicy<UIFeedCard> {
    /**
     * The controller is loaded on first use, which is onViewCreated.
     */
    private val controller by lazy { ClaymoreServiceLoader.loadFirst(FeedController::class.java) }
    private val adapter = Adapter()
    private val listener = object : FeedObserver {
        // Feed changes can arrive off the main thread, so render is posted to the UI thread.
        override fun onFeedChanged() = UICallbackExecutor.execute { render() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.feed_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.feed_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FeedListFragment.adapter
        }
        FeedLoadTracker.getInstance().startTracking()
        // The listener is registered before start and loadFeeds, so no change they report is
        // missed. The render call below then draws whatever state is already there.
        controller.addFeedListener(listener)
        controller.start()
        controller.loadFeeds()
        render()
    }

    override fun onDestroyView() {
        controller.removeFeedListener(listener)
        super.onDestroyView()
    }

    private fun render() {
        // A posted render can arrive after the view is destroyed, so it returns when there is no
        // view.
        val root = view ?: return
        val current = controller.getCurrentFilter()
        val filters = root.findViewById<LinearLayout>(R.id.feed_filters)
        filters.removeAllViews()
        // Every folder's preset type must be a key in FOLDER_NAMES. Otherwise getValue throws
        // NoSuchElementException.
        controller.getFeedFilterManager().getFolders().forEach { folder ->
            filters.addView(TextView(requireContext()).apply {
                val badge = controller.getBadgeCount(folder)
                // With a badge of 3 the label is the folder name followed by " 3". With 0 it is
                // just the name.
                text = getString(FOLDER_NAMES.getValue(folder.systemPresetType)) + if (badge > 0) " $badge" else ""
                setPadding(24, 8, 24, 8)
                // The current folder is matched by identity, not equality.
                isSelected = folder === current
                setTextColor(resources.getColor(if (folder === current) R.color.primary_pri_500 else R.color.ud_N500, null))
                setOnClickListener { controller.selectFilter(folder) }
            })
        }
        val cards = controller.getFeedStateProvider().getUpdateRecordByFilter(current).cards
        val muted = controller.getTotalMuteBadgeCount()
        // For example, with 5 muted unread and 2 cards the items are a TipsItem(5) followed by the
        // two cards.
        adapter.items = (if (muted > 0) listOf(TipsItem(muted.toInt())) else emptyList<Item>()) + cards
        adapter.notifyDataSetChanged()
        // The empty view depends only on the cards, so it can show below the muted tip.
        root.findViewById<View>(R.id.feed_empty).visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun allowPin(data: UIFeedCard) = true

    /**
     * Only chat cards can be muted, and only inbox cards can be removed. Pin is offered for every
     * card.
     */
    override fun allowMute(data: UIFeedCard) = data.type == FeedCard.Type.CHAT

    override fun allowDelete(data: UIFeedCard) = data.feedType == FeedCard.FeedType.INBOX

    /**
     * The card is changed in place and then sent to the controller with the current folder. An
     * unknown item type still sends the card, unchanged.
     */
    private fun onMenuItemClick(itemType: Int, card: UIFeedCard) {
        when (itemType) {
            MuteMenuItem.TYPE -> card.isRemind = !card.isRemind
            DeleteMenuItem.TYPE -> card.feedType = FeedCard.FeedType.DONE
            PinMenuItem.TYPE -> card.isShortcut = !card.isShortcut
        }
        controller.updateFeedPreview(card, controller.getCurrentFilter())
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items = emptyList<Item>()

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = items[position].type()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // A view type is compared with the type of a fresh TipsItem. Every other type gets the
            // card layout.
            val layout = if (viewType == TipsItem().type()) R.layout.feed_tips_item else R.layout.feed_item
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            // The tips layout's root must be a TextView, because it is cast directly.
            when (val item = items[position]) {
                is TipsItem -> (view as TextView).text = getString(R.string.feed_tips_muted, item.count)
                is UIFeedCard -> {
                    view.findViewById<TextView>(R.id.feed_item_name).text = item.name
                    view.findViewById<TextView>(R.id.feed_item_badge).apply {
                        // a reminding card shows its unread count, a muted one a dot
                        text = if (item.isRemind && item.unreadCount > 0) item.unreadCount.toString() else ""
                        // The badge shows whenever there are unread messages, but only a reminding
                        // card shows the number. For example, a muted card with 4 unread shows an
                        // empty badge in the muted color. INVISIBLE keeps the badge's space when
                        // there is nothing unread.
                        visibility = if (item.unreadCount > 0) View.VISIBLE else View.INVISIBLE
                        setBackgroundColor(resources.getColor(if (item.isRemind) R.color.feed_badge else R.color.feed_badge_muted, null))
                    }
                    view.setOnClickListener { controller.getFeedNavigator().openFeed(it.context, item) }
                    view.setOnLongClickListener {
                        // The fragment is passed as the menu's item policy, so the allow methods
                        // above decide what the menu offers.
                        val menu = FeedContextMenu<UIFeedCard>(it.context, this@FeedListFragment)
                        menu.showAt(menu.createMenu(item) { type, card -> onMenuItemClick(type, card) }, it, -1f, -1f)
                        // Returning true consumes the long click, so no normal click follows.
                        true
                    }
                    // A card is reported on each bind, so a card bound again while scrolling is
                    // reported again.
                    FeedBadgeReporter.reportFeedCard(item)
                }
            }
        }
    }

    companion object {
        private val FOLDER_NAMES = mapOf(
            SystemPresetType.INBOX to R.string.feed_folder_inbox,
            SystemPresetType.MESSAGE to R.string.feed_folder_message,
            SystemPresetType.MUTE to R.string.feed_folder_mute,
        )
    }
}
