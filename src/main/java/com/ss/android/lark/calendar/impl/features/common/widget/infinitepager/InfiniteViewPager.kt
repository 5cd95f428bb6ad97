package com.ss.android.lark.calendar.impl.features.common.widget.infinitepager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The calendar's day and week pager, whose swiping can be turned off.
 */
open class InfiniteViewPager : ViewPager {
    private var pageEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /** With paging off, touches are left to the pages and do not swipe. */
    fun setPageEnabled(enabled: Boolean) {
        pageEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = pageEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = pageEnabled && super.onTouchEvent(ev)
}
