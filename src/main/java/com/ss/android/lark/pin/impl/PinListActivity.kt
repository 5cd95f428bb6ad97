/*
 * Shows one chat's pin list as a PinView built in code: a search field, an unread line, an empty
 * text, and a RecyclerView whose rows a RowBinder fills. A PinPresenter, made in onCreate with the
 * chat id and the stored last read time, drives the screen through the PinView calls. The delegate
 * it hands to setViewDelegate receives searches, taps and unpins, and the presenter is also told
 * of pause and destroy.
 */
package com.ss.android.lark.pin.impl

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.CalcScrollPosConf
import com.ss.android.lark.CalcScrollPosConf as ImFacade
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.pin.PinModule
import com.ss.android.lark.pin.impl.v3.PinPresenter
import com.ss.android.lark.pin.impl.v3.PinView
import com.ss.android.lark.saxmsa667.R
import pinitem.ControlEventHolder

/**
 * The pin list of a chat: a search box, the count of new pins, and the pins, the latest first, each
 * with who pinned it; a pin opens the chat at its message, a long press unpins it where the user may.
 */
class PinListActivity : Activity(), PinView {
    private lateinit var presenter: PinPresenter
    /**
     * Set by the presenter through setViewDelegate; the search watcher and the row listeners read
     * it, and reading it before it is set throws, as for any unset lateinit.
     */
    private lateinit var delegate: PinView.LobbyStateListenerHolder
    lateinit var list: RecyclerView
        private set
    lateinit var emptyView: TextView
        private set
    lateinit var unreadView: TextView
        private set
    lateinit var searchView: EditText
        private set
    private lateinit var adapter: PinListAdapter
    private var unreadCount = 0
    private var refreshing = false
    /**
     * Read once in onCreate; later pauses store a newer time in the pin service without changing
     * this field, so every render passes the adapter the same time from when the screen opened.
     */
    private var lastReadTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.pin_list_title)
        // A missing chat id extra becomes an empty string.
        val chatId = intent.getStringExtra(PinListNavigator.EXTRA_CHAT_ID).orEmpty()
        searchView = EditText(this).apply { hint = getString(R.string.pin_search_hint) }
        unreadView = TextView(this)
        emptyView = TextView(this).apply { text = getString(R.string.pin_list_empty); visibility = View.GONE }
        list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@PinListActivity) }
        adapter = PinListAdapter(list).apply { binder = RowBinder() }
        list.adapter = adapter
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(searchView, unreadView, emptyView).forEach { addView(it) }
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // The views above exist before the presenter is made and created, so any view calls it
        // makes during creation find them.
        lastReadTime = PinModule.instance.pinService.getLastReadTime(chatId)
        presenter = PinPresenter(this, chatId, this, lastReadTime)
        presenter.create()
        searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Each edit passes the whole current text to the delegate's search.
            override fun afterTextChanged(s: Editable?) = delegate.onSearch(s.toString())
        })
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onDestroy() {
        // The presenter is torn down before the activity's own destroy.
        presenter.destroy()
        super.onDestroy()
    }

    override fun setViewDelegate(viewDelegate: PinView.LobbyStateListenerHolder) {
        delegate = viewDelegate
    }

    override fun create() = Unit

    override fun destroy() = Unit

    override fun setRefreshing(refreshing: Boolean?) {
        // A null value counts as not refreshing.
        this.refreshing = refreshing == true
    }

    override fun showReplyInMenu(positionMessageId: String?, messageId: String?, holder: ControlEventHolder?, chatter: Chatter?) = Unit

    override fun updateUnreadCount(count: Int) {
        unreadCount = count
        unreadView.text = getString(R.string.pin_unread, count)
        // The count fills the pin_unread string; the line shows only for a count above zero.
        unreadView.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun setEmptyState(isLoadErr: Boolean) {
        emptyView.visibility = if (isLoadErr) View.VISIBLE else View.GONE
    }

    override fun getUnreadCount() = unreadCount

    override fun renderPins(pins: List<ControlEventHolder>, unReadCount: Long, isReload: Boolean, isNewInsert: Boolean) {
        adapter.updateItems(pins, lastReadTime)
        // The footer row shows only under a non-empty list, and a new insert scrolls back to the
        // newest pin at the top.
        adapter.setFooterVisible(pins.isNotEmpty())
        if (isNewInsert) scrollToTop()
    }

    override fun scrollToTop() = list.scrollToPosition(0)

    override fun showError(errorInfo: String?) = Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show()

    override fun hideEmptyView() {
        emptyView.visibility = View.GONE
    }

    /** A pin's row tells who pinned what; the footer row ends a list of pins. */
    private inner class RowBinder : CalcScrollPosConf.ItemBinder<ControlEventHolder> {
        /**
         * Every view type gets the same full-width TextView; bind is what tells the footer from a
         * pin.
         */
        override fun create(parent: ViewGroup, viewType: Int): View = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        override fun bind(view: View, item: ControlEventHolder, viewType: Int) {
            val row = view as TextView
            // The footer item shows only the no-more text, visible as its flag says, and returns
            // before any click listener is set.
            if (item is PinListAdapter.IconAdapterHost) {
                row.text = getString(R.string.pin_list_no_more)
                row.visibility = if (item.visible) View.VISIBLE else View.GONE
                return
            }
            val digest = ImFacade.getInstance().getMessageDigestProvider().getDigest(this@PinListActivity, item.message, false, 0)
            // With no operator, the row starts with an empty name.
            row.text = "${item.getPin()?.operator?.name.orEmpty()}: $digest"
            row.setOnClickListener { delegate.onPinClick(item) }
            // A long press is consumed only when the delegate allows unpinning, and only then does
            // it ask the delegate to unpin.
            row.setOnLongClickListener { delegate.canUnpin(item.message).also { if (it) delegate.onUnpinClick(item.message) } }
        }
    }
}
