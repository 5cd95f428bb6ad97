/*
 * Lets the user swipe its last child, the card drawn on top, upward out of view.
 * onInterceptTouchEvent takes over the gesture once the finger has moved up past the touch slop,
 * and it records that card. onTouchEvent then moves the card with the finger. On release it either
 * animates the card out and notifies onTopCardMoveOutListener, or animates it back. Adding a child
 * resets any card in motion, and also clears the click listeners of every other child.
 */
package com.obralix.lark.platform.component.widget_biz_dinghelper.helper.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.min

class TopCardContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnTopCardMoveOutListener {
        fun onMovedOut()
    }

    private var topCard: View? = null
    /**
     * Set by addView so the gesture that was running ignores further events; cleared on the next
     * down seen by onInterceptTouchEvent.
     */
    private var swipeDisabled = false
    /**
     * Finger y at the moment of interception; the drag is measured from here, so the card does not
     * jump by the slop distance.
     */
    private var dragStartY = 0f
    private var touchDownY = 0f
    private var animator: ViewPropertyAnimator? = null
    private val touchSlop by lazy {
        (ViewConfiguration.get(context)).scaledTouchSlop
    }

    var onTopCardMoveOutListener: OnTopCardMoveOutListener? = null

    private fun getTopCard(): View? {
        if (childCount == 0) return null
        // In a FrameLayout the last child draws on top, so it is the card the user sees.
        return getChildAt(childCount - 1)
    }

    private fun animateTopCardOut() {
        topCard?.run {
            animator = animate()
                .translationY(height.toFloat() * -1)
                .setDuration(300)
                .setListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            onTopCardMoveOutListener?.onMovedOut()
                        }
                    }
                )
                .apply {
                    start()
                }
        }
    }

    private fun animateTopCardBack() {
        topCard?.run {
            animator = animate()
                .translationY(0f)
                .setDuration(300)
                .apply {
                    start()
                }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        if (childCount == 0) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps ancestors from intercepting the rest of this gesture.
                parent.requestDisallowInterceptTouchEvent(true)
                touchDownY = ev.y
                swipeDisabled = false
            }

            MotionEvent.ACTION_MOVE -> {
                val y = ev.y
                // Upward movement makes the distance positive. Example: with a slop of 8px, a down
                // at 100 followed by a move to 91 gives 9, so the gesture is intercepted. Downward
                // drags never intercept.
                val distance = touchDownY - y
                if (distance > touchSlop) {
                    dragStartY = y
                    topCard = getTopCard()
                    return topCard != null
                }
            }

            MotionEvent.ACTION_CANCEL -> Unit
            MotionEvent.ACTION_UP -> Unit
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        val card = topCard ?: return false
        if (swipeDisabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> Unit
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Cancel is handled like up. With a 200px card, a release at -100 or beyond slides
                // the card out, while -99 slides it back; height / 2 uses integer division.
                if (abs(card.translationY) >= card.height / 2) {
                    animateTopCardOut()
                } else {
                    animateTopCardBack()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val y = event.y
                // Clamped at 0, so the card can only move up; dragging below the start point
                // leaves it at rest.
                card.translationY = min(y - dragStartY, 0f)
            }
        }
        return true
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // Any card being dragged or animated is put back at rest and forgotten, so onTouchEvent
        // returns false until the next interception.
        topCard?.run {
            translationY = 0f
            swipeDisabled = true
            topCard = null
            animator?.cancel()
            animator = null
        }
        // Only the newly added child keeps its click listener.
        for (i in 0 until childCount) {
            if (getChildAt(i) != child) {
                getChildAt(i).setOnClickListener(null)
            }
        }
    }
}
