/*
 * Checks the rows built by AliasDescriptionAdapter. A row shows the item's title and its
 * description, or a default prompt when the description is null. Of the two rows, the first shows
 * its bottom line and the last hides it. Clicking a row or its description calls the dependency
 * and logs one profile_alias_click event each time.
 */
package calendar.alias

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import profiledependency.AliasDescriptionDependency

@RunWith(RobolectricTestRunner::class)
class AliasDescriptionAdapterTest {
    @Test
    fun rowShowsTheAliasAndItsClicksOpenTheEditor() {
        var clicks = 0
        val adapter = AliasDescriptionAdapter(object : AliasDescriptionDependency {
            override fun onAliasClick() { clicks++ }
        })
        adapter.setData(listOf(AliasDescriptionItem("alias", "Alias", "Bob from sales"), AliasDescriptionItem("alias", "Alias", null)))
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Each position is created and bound through the adapter's own calls, so no RecyclerView
        // is needed.
        val rows = (0..1).map { adapter.createViewHolder(parent, 0).also { holder -> adapter.bindViewHolder(holder, it) }.itemView }
        fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

        assertEquals(listOf("Alias", "Bob from sales"), listOf(rows[0].text(R.id.tv_alias_description), rows[0].text(R.id.etv_alias_description)))
        // A null description falls back to the prompt text.
        assertEquals("Set alias and notes", rows[1].text(R.id.etv_alias_description))
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.requireViewById<View>(R.id.bottom_line).visibility })

        // Clears earlier log entries, so the count below covers only these two clicks.
        ShadowLog.clear()
        rows[0].performClick()
        rows[1].requireViewById<View>(R.id.etv_alias_description).performClick()
        assertEquals(2, clicks)
        assertEquals(2, ShadowLog.getLogsForTag("Statistics").count { it.msg == """profile_alias_click {"key":"alias"}""" })
    }
}
