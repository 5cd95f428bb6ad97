/*
 * Builds a comment dialog on a bare activity with a text resource, a starting comment, two
 * contacts and an edit callback. It then checks that each shows in its view, lays out the contact
 * list to count its avatar rows, and checks the window width. Editing the input must report the
 * new text once.
 */
package share.comment

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.larksuite.component.universe_design.image.UDAvatar
import com.ss.android.lark.calendar.impl.features.common.propertyconfig.TextRes
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommentDialogTest {
    @Test
    fun theDialogShowsItsTextContactsAndCommentAndReportsEachEdit() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val edits = mutableListOf<String>()
        // Two contacts, so the laid-out list should hold two avatar views.
        val contacts = listOf(ShareContactorAdapter.ShareContactorUIData("key-a", "ou_a"), ShareContactorAdapter.ShareContactorUIData("key-b", "ou_b"))
        val dialog = CommentDialogBuilder(activity)
            .setText(TextRes(R.string.main_tab_docs))
            .setComment("see you")
            .setSearchBaseInfoList(contacts)
            .setOnCommentChange { edits += it }
            .show()
        // Idling the main looper runs any work that show() posted before the views are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Docs", dialog.findViewById<TextView>(R.id.share_comment_text).text.toString())
        val input = dialog.findViewById<EditText>(R.id.share_comment_input)
        assertEquals("see you", input.text.toString())
        val list = dialog.findViewById<RecyclerView>(R.id.share_comment_contacts)
        // The list gets no layout pass on its own, so without measuring and laying it out it has
        // no children to count.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 200)
        assertEquals(2, list.childCount)
        assertTrue(list.getChildAt(0) is UDAvatar)
        // the dialog keeps 36 dp from each side
        val metrics = activity.resources.displayMetrics
        // The expected width takes 72 dp off the screen width, 36 dp for each side. For example, a
        // 1080-pixel screen at density 3 gives 1080 - 216 = 864.
        assertEquals(metrics.widthPixels - (72 * metrics.density).toInt(), dialog.window!!.attributes.width)

        input.setText("see you at 3")
        // Setting the text once produces exactly one callback, carrying the whole new text.
        assertEquals(listOf("see you at 3"), edits)
    }
}
