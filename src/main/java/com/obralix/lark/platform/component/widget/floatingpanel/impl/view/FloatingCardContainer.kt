package com.obralix.lark.platform.component.widget.floatingpanel.impl.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children

/**
 * The floating panel's cards, newest first. Collapsed, the stack shows its first card only; expanded,
 * it shows them all, and the cards that come into view below the first appear after the expansion.
 */
class FloatingCardContainer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var expanded = false
    private var scrollView: FloatingPanelScrollView? = null
    private var expandListener: ((Boolean) -> Unit)? = null
    private var clickListener: ((View, String) -> Unit)? = null
    private val cardViews = LinkedHashMap<String, View>()

    init {
        orientation = VERTICAL
    }

    fun bindScrollView(view: FloatingPanelScrollView) {
        scrollView = view
    }

    fun setOnExpandStatusChangedListener(listener: (Boolean) -> Unit) {
        expandListener = listener
    }

    fun setOnFloatingCardClickListener(listener: (View, String) -> Unit) {
        clickListener = listener
    }

    fun isExpanded() = expanded

    fun expand() {
        expanded = true
        getAnimExceptCardIds().forEach { findViewById<View>(it).alpha = 0f }
        applyState()
        expandListener?.invoke(true)
    }

    fun collapse() {
        expanded = false
        applyState()
        expandListener?.invoke(false)
    }

    /** Back to the collapsed stack. */
    fun restore() = if (expanded) collapse() else applyState()

    fun onExpandTransitionEnd() = children.forEach { it.alpha = 1f }

    /** The cards under the first, which appear without animation when the stack expands. */
    fun getAnimExceptCardIds(): List<Int> = children.drop(1).map { it.id }.toList()

    /** The cards hidden under the collapsed stack. */
    fun getCollapsedAnimExceptCardIds(): List<Int> = children.filter { it.visibility == GONE }.map { it.id }.toList()

    /** The cards outside the scroll view's visible area. */
    fun getOutOfScreenCardIds(): List<Int> {
        val visible = Rect()
        scrollView?.getDrawingRect(visible) ?: return emptyList()
        return children.filter { it.visibility == VISIBLE && (top + it.top >= visible.bottom || top + it.bottom <= visible.top) }
            .map { it.id }.toList()
    }

    fun needsCustomTransition() = childCount > 1

    fun addCards(items: List<Pair<String, () -> View>>) = items.forEach { (id, create) -> addCard(create(), childCount, id) }

    fun addCard(view: View, index: Int, id: String) {
        if (view.id == NO_ID) view.id = generateViewId()
        view.setOnClickListener { clickListener?.invoke(it, id) }
        cardViews[id] = view
        addView(view, index.coerceIn(0, childCount))
        applyState()
    }

    fun removeCards(ids: List<String>) = ids.forEach(::removeCard)

    fun removeCard(id: String) {
        removeView(cardViews.remove(id) ?: return)
        applyState()
    }

    private fun applyState() = children.forEachIndexed { i, child -> child.visibility = if (expanded || i == 0) VISIBLE else GONE }
}
