/*
 * Wraps the infinite pager so that paging can be turned off and on through the arrange-look
 * listener. disablePaging sets a lock flag as well as disabling paging. A page-change listener
 * added in init turns paging off again each time a scroll goes idle while that lock is set. Both
 * constructors run the same init, which also sets the offscreen limit, a main-looper handler and a
 * 20dp edge offset.
 */
package com.ss.android.lark.calendar.impl.features.arrange.arrangelook.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.larksuite.framework.utils.UIUtils
import com.ss.android.lark.calendar.impl.features.arrange.arrangelook.ArrangeLookListener
import com.ss.android.lark.calendar.impl.features.common.widget.infinitepager.InfiniteViewPager

class LookViewPager : InfiniteViewPager, ArrangeLookListener {

    /**
     * Written only when onSizeChanged sees a new width.
     */
    private var lastWidth: Int = 0

    private var edgeOffset: Int = 0

    private lateinit var mainHandler: Handler

    /**
     * True from disablePaging until enablePaging; only the scroll-state listener reads it.
     */
    private var pagingLocked = false

    companion object {}

    override fun disablePaging() {
        pagingLocked = true
        setPageEnabled(false)
    }

    override fun enablePaging() {
        pagingLocked = false
        setPageEnabled(true)
    }

    /**
     * Index changes are ignored here.
     */
    override fun onIndexChanged(index: Int, screenX: Int, screenY: Int) {
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        // Keeps three pages on each side of the current one.
        offscreenPageLimit = 3
        mainHandler = Handler(Looper.getMainLooper())
        // 20dp converted to pixels for this display through UIUtils.
        edgeOffset = UIUtils.dp2px(context, 20f)
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Keep paging off once a scroll settles while paging is locked
                if (pagingLocked && state == ViewPager.SCROLL_STATE_IDLE) {
                    setPageEnabled(false)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A change in height alone leaves lastWidth as it was.
        if (w != oldw) {
            lastWidth = w
        }
    }
}
