/*
 * Robolectric checks for two arrange-look widgets: the footer that shows a conflict unit's text in
 * a colour picked by its ConflictColor, and a ViewPager whose swiping is turned off and on by
 * disablePaging and enablePaging.
 */
package com.ss.android.lark.calendar.impl.features.arrange.arrangelook.widget

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.ss.android.lark.calendar.impl.features.arrange.arrangetime.model.ArrangeConflictUnit
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArrangeLookWidgetsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun footerShowsTheConflictInItsColour() {
        val footer = LookFooterMessageView(context)
        val conflict = footer.requireViewById<TextView>(R.id.tvLookConflict)
        // Each colour is bound in turn to the same footer, so the last bind, GREY, decides the
        // text and visibility checked after the loop.
        listOf(ArrangeConflictUnit.ConflictColor.RED to R.color.lkui_R500, ArrangeConflictUnit.ConflictColor.GREY to R.color.lkui_N500).forEach { (color, res) ->
            footer.bindConflict(ArrangeConflictUnit("2 busy", color))
            assertEquals(ContextCompat.getColor(context, res), conflict.currentTextColor)
        }
        assertEquals("2 busy", conflict.text.toString())
        // Binding a conflict shows the conflict line and hides the lookFormat view.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(conflict.visibility, footer.requireViewById<View>(R.id.lookFormat).visibility))
    }

    @Test
    fun lockedPagerIgnoresSwipesUntilEnabled() {
        val pager = LookViewPager(context)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any = View(container.context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        // Measuring and laying out at 400 by 400 gives the pager a real size, so the touch at 200,
        // 200 falls inside it.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 400, 400)
        val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 200f, 200f, 0)
        pager.disablePaging()
        // The same ACTION_DOWN is sent both times; only the paging switch differs, so the change
        // from false to true comes from enablePaging.
        assertEquals(false, pager.onTouchEvent(down))
        pager.enablePaging()
        assertEquals(true, pager.onTouchEvent(down))
    }
}
