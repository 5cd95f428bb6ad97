package com.ss.android.vc.module.inmeeting.embedgrid.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A pager of a shared content (page 0) and the grid embedded after it: tells its listener the page
 * moved to, the page settled on and how far a page is scrolled; swiping can be turned off (while the
 * user sketches).
 */
class EmbedGridViewPager(context: Context) : ViewPager(context) {
    interface PageTurnListener {
        fun onPageIndexChanged(position: Int)

        fun onPageSettled(position: Int)

        fun onPageScrolled(scrollRight: Boolean, factor: Float)
    }

    private var scrollEnabled = true
    private var embedTitle: String? = null
    private var landscape = false

    fun setPageTurnListener(listener: PageTurnListener) {
        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (positionOffset > 0f) listener.onPageScrolled(position == 0, positionOffset)
            }

            override fun onPageSelected(position: Int) = listener.onPageIndexChanged(position)

            override fun onPageScrollStateChanged(state: Int) {
                if (state == SCROLL_STATE_IDLE) listener.onPageSettled(currentItem)
            }
        })
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape
    }

    fun isLandscape(): Boolean = landscape

    /** The title of the embedded page, shown in landscape. */
    fun showEmbedTitle(title: String?) {
        embedTitle = title
    }

    fun getEmbedTitle(): String? = embedTitle

    /** Back to the shared content, without a title. */
    fun reset() {
        embedTitle = null
        currentItem = 0
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollEnabled && super.onTouchEvent(ev)
}
