/*
 * Checks under Robolectric that the space decorations push rows apart and that AccelerateAnimator
 * animates an inserted row. A fixed adapter gives 40 by 20 rows, and each list is measured and
 * laid out by hand at 400 by 400, so that row positions can be compared as plain numbers.
 */
package app.animator

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.BottomSpaceDecoration
import app.decoration.RightSpaceDecoration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecyclerBasesTest {
    /**
     * count is mutable so the test can grow the list and then announce the insertion.
     */
    private class Items(var count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(40, 20) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = count
    }

    private fun layout(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 400)
    }

    @Test
    fun itemsAreSpacedAndTheirInsertionsAnimate() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val items = Items(2)
        val added = mutableListOf<Int>()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = items
            addItemDecoration(BottomSpaceDecoration(10))
            itemAnimator = object : AccelerateAnimator() {
                override fun onAddFinished(item: RecyclerView.ViewHolder) { added.add(item.layoutPosition) }
            }
        }
        activity.setContentView(list)
        layout(list)
        // Row 1 starts below row 0's 20 pixels plus the 10 the decoration adds under it.
        assertEquals(30, list.getChildAt(1).top)
        items.count = 3
        items.notifyItemInserted(2)
        layout(list)
        // Idling the main looper for a second lets the posted animation steps run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Only the inserted row, at position 2, reports a finished add.
        assertEquals(listOf(2), added)
        assertFalse(list.itemAnimator!!.isRunning)
        // Two rows of 20 plus 10 each put row 2 at 60.
        assertEquals(60, list.getChildAt(2).top)

        val row = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = Items(2)
            addItemDecoration(RightSpaceDecoration(6))
        }
        layout(row)
        // In a horizontal list, row 1 starts after row 0's 40 pixels and the 6 added to its right.
        assertEquals(46, row.getChildAt(1).left)
        controller.pause().stop().destroy()
    }
}
