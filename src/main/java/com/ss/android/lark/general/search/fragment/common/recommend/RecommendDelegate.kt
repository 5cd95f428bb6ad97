/*
 * Lists the user's group chats as recommendations before a query is typed, and tracks which ones
 * are picked. refresh takes the items from a process-wide cache when the data source allows
 * caching, and otherwise loads them from the client's chat store. Once bind has supplied a
 * container, refresh then redraws one text view per item. This object also serves the data source
 * as its item host and pick check.
 */
package com.ss.android.lark.general.search.fragment.common.recommend

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.lark.pb.search.v1.Scene
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.general.search.fragment.SearchFragmentPresenter
import com.ss.android.lark.generalsearch.R
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.pb.usearch.SearchEntityType
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import search.recommend.GroupRecommendDataSource
import search.recommend.SearchRecommendDelegate

/**
 * The recommendations shown before a query: the group chats of the user, as the group data source
 * asks for them, each one picked or not.
 */
class RecommendDelegate(private val fragment: Fragment, private val presenter: SearchFragmentPresenter) : IconAdapterHost, ControlEventHolder {
    private val dataSource = GroupRecommendDataSource(this)
    /**
     * Ids of the picked chats; because it is a set, picking the same chat twice keeps one entry.
     */
    private val selected = LinkedHashSet<String>()
    private var container: LinearLayout? = null
    private var emptyView: TextView? = null
    override val items = ArrayList<SearchBaseInfo>()

    fun bind(view: View) {
        container = view.findViewById(R.id.search_recommend)
        emptyView = view.findViewById(R.id.search_recommend_empty)
        val looks = SearchRecommendDelegate(view, this)
        view.findViewById<EditText>(R.id.search_input).setHint(looks.getPlaceholderTextRes())
        emptyView?.setCompoundDrawablesWithIntrinsicBounds(0, looks.getEmptyIconRes(), 0, 0)
    }

    fun refresh() {
        // A cache hit skips load entirely, so changes in the chat store do not show while the same
        // key stays cached.
        val found = if (dataSource.isCacheEnabled()) cache[dataSource.getCacheKey()] else null
        items.clear()
        items.addAll(found ?: load().also { if (dataSource.isCacheEnabled()) cache[dataSource.getCacheKey()] = it })
        // Without bind, the items update but nothing is drawn.
        val list = container ?: return
        list.removeAllViews()
        items.forEachIndexed { index, info ->
            list.addView(TextView(list.context).apply {
                text = info.title
                isSelected = isSelected(info.id)
                // Inside apply, the bare isSelected is the view's own state, so a tap asks for the
                // opposite and the view then re-reads the set. For example, tapping an unpicked
                // chat at index 2 calls handleItem(info, true, 2), which adds the id and marks the
                // view selected.
                setOnClickListener { handleItem(info, !isSelected, index); isSelected = isSelected(info.id) }
            })
        }
        emptyView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun load(): List<SearchBaseInfo> {
        val types = dataSource.getSectionTypes().flatMap { it.entity_types }
        val userId = UserScopes.scopeOf(PassportImpl.currentSession() ?: UserSessions.defaultSession()).get(UserRustClient::class.java).userId
        return UserRustClient.server.chats.values
            .filter { SearchEntityType.GROUP_CHAT in types && it.type == Chat.Type.GROUP.ordinal && userId in it.chatter_ids && !it.is_dissolved }
            .map { chat -> SearchBaseInfo().apply { id = chat.id; title = chat.name; setType(SearchEntityType.GROUP_CHAT.ordinal) } }
    }

    /**
     * Picks or unpicks the recommendation at [position]; false when it is not the one there or
     * already stands so.
     */
    fun handleItem(data: SearchBaseInfo, selected: Boolean, position: Int): Boolean {
        // Guards against a stale position: the id must match the item now at that index, or
        // nothing changes.
        if (items.getOrNull(position)?.id != data.id) return false
        return if (selected) this.selected.add(data.id) else this.selected.remove(data.id)
    }

    override fun isSelected(id: String) = id in selected

    fun show() {
        container?.visibility = View.VISIBLE
    }

    /**
     * Also hides the empty text, which show does not restore; refresh sets it.
     */
    fun hide() {
        container?.visibility = View.GONE
        emptyView?.visibility = View.GONE
    }

    fun getSceneType(): Scene.Type = dataSource.getSceneType()

    companion object {
        // Shared by every instance for the life of the process and keyed by the data source's
        // cache key.
        private val cache = HashMap<String, List<SearchBaseInfo>>()
    }
}
