/*
 * Arranges its children as cards in one of two layouts by rewriting each child's ConstraintLayout
 * params. In the collapsed layout the cards stack on the first one, and in the expanded layout
 * they chain one below another. The expanded flag picks the layout inside refreshCards, which then
 * re-binds click listeners that report each child's index and updates visibility. In the collapsed
 * state only the first three cards are shown. Callers switch layouts with expand or collapse. They
 * can call refreshVisibility alone when only visibility needs redoing.
 */
package com.obralix.lark.platform.component.widget_biz_dinghelper.helper.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.larksuite.component.universe_design.dimension.UDDimension

class CardListLayout : ConstraintLayout {

    /**
     * Vertical step between stacked cards, in pixels; peekOffset is the matching per-side
     * horizontal inset step.
     */
    private val overlapOffset = UDDimension.Dp(8).toPixels(context)
    private val peekOffset = UDDimension.Dp(12).toPixels(context)

    /**
     * Only collapse and expand call refreshCards, so children keep their inflated constraints
     * until one of them has been called.
     */
    private var expanded = false
    private var childrenOnClickListener: ((Int, View) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    constructor(context: Context) : super(context) {

    }

    init {
        // Lets children draw into this layout's padding area instead of being clipped at it.
        clipToPadding = false
    }

    private inline fun ViewGroup.forEachChild(block: (index: Int, child: View) -> Unit) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            block(i, child)
        }
    }

    // Stacks the cards on the first one; only the first three get growing offsets, the rest sit behind the third.
    private fun applyCollapsedLayout() {
        // Later cards are constrained to the first card's id, so the first child needs an id for
        // them to get a top anchor.
        val topCard = getChildAt(0)?.id ?: View.NO_ID
        forEachChild { index, child ->
            val params = child.layoutParams as LayoutParams
            params.topToBottom = View.NO_ID
            params.bottomToTop = View.NO_ID
            params.startToStart = LayoutParams.PARENT_ID
            params.endToEnd = LayoutParams.PARENT_ID
            params.bottomToBottom = LayoutParams.PARENT_ID
            // Height 0 is match-constraint, so each later card spans from the first card's top to
            // the parent's bottom, less its margins, instead of taking its own content height.
            if (index > 0) {
                params.verticalBias = 1f
                params.topToTop = topCard
                params.height = 0
            } else {
                params.topToTop = LayoutParams.PARENT_ID
                params.height = LayoutParams.WRAP_CONTENT
            }
            // Example with 8dp and 12dp offsets: card 0 gets top 0 and bottom 16dp. Card 1 gets
            // top 8dp, sides 12dp, bottom 8dp and z -1. Card 2 gets top 16dp, sides 24dp, bottom 0
            // and z -2. Each card behind therefore peeks out 8dp lower and narrower, and negative
            // z draws it beneath the ones before it.
            if (index < 3) {
                params.topMargin = (overlapOffset * index).toInt()
                params.leftMargin = (peekOffset * index).toInt()
                params.rightMargin = (peekOffset * index).toInt()
                params.bottomMargin = ((3 - index - 1) * overlapOffset).toInt()
                child.translationZ = (-index).toFloat()
            } else {
                // Cards from the fourth on reuse the third card's top and side margins and sit at
                // z -3, fully behind it; updateVisibility also makes them invisible.
                params.topMargin = (overlapOffset * 2).toInt()
                params.leftMargin = (peekOffset * 2).toInt()
                params.rightMargin = (peekOffset * 2).toInt()
                child.translationZ = (-3).toFloat()
            }
            // Re-assigning layoutParams requests a new layout, and invalidateOutline rebuilds the
            // outline for the card's new bounds.
            child.layoutParams = params
            child.invalidateOutline()
        }
    }

    private fun applyExpandedLayout() {
        // Builds a vertical chain in which each card's top is tied to the previous card's bottom
        // and its bottom to the next card's top. The first card anchors to the parent's top and
        // the last to the parent's bottom. Side margins and bottom margin are cleared, and heights
        // wrap content. The chain depends on each child having a distinct id.
        forEachChild { index, child ->
            val params = child.layoutParams as LayoutParams
            if (index == 0) {
                params.topToTop = LayoutParams.PARENT_ID
                params.topToBottom = View.NO_ID
            } else {
                params.topToTop = View.NO_ID
                params.topToBottom = getChildAt(index - 1).id
                params.topMargin = 0
            }
            if (index == childCount - 1) {
                params.bottomToTop = View.NO_ID
                params.bottomToBottom = LayoutParams.PARENT_ID
            } else {
                params.bottomToTop = getChildAt(index + 1).id
                params.bottomToBottom = View.NO_ID
            }
            params.startToStart = LayoutParams.PARENT_ID
            params.endToEnd = LayoutParams.PARENT_ID
            params.leftMargin = 0
            params.rightMargin = 0
            params.bottomMargin = 0
            params.height = LayoutParams.WRAP_CONTENT
            child.layoutParams = params
            child.invalidateOutline()
        }
    }

    private fun updateVisibility() {
        when (expanded) {
            false -> {
                forEachChild { index, child ->
                    if (index < 3) {
                        child.visibility = View.VISIBLE
                    } else {
                        child.visibility = View.INVISIBLE
                    }
                }
            }

            true -> {
                forEachChild { _, child ->
                    child.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun bindChildClicks() {
        forEachChild{ index, child ->
            child.setOnClickListener { view ->
                childrenOnClickListener?.invoke(index, view)
            }
        }
    }

    private fun refreshCards() {
        if (expanded) {
            applyExpandedLayout()
        } else {
            applyCollapsedLayout()
        }

        bindChildClicks()
        updateVisibility()
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun refreshVisibility() {
        // Changes visibility only; constraints stay as the last collapse or expand left them.
        updateVisibility()
    }

    fun collapse() {
        expanded = false
        refreshCards()
    }

    fun expand() {
        expanded = true
        updateVisibility()
        refreshCards()
    }

    fun setChildrenOnClickListener(listener: (Int, View) -> Unit) {
        this.childrenOnClickListener = listener
    }

    companion object
}
