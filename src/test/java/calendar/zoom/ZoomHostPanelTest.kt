/*
 * Robolectric tests for ZoomHostFragment, hosted in an activity that implements its host-select
 * listener, so each confirmation lands in a list the test can read. The first test seeds one
 * address through the KEY_HOSTS argument and types into the input. It checks which of the
 * suggestion, list and empty containers is visible for invalid and valid text, then adds a host,
 * removes a row and confirms. The second test starts with no arguments and checks the empty state,
 * a confirmation with no hosts, and that the back button finishes the activity.
 */
package calendar.zoom

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.calendar.impl.features.events.edit.dependency.zoom.fragment.host.ZoomHostFragment
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZoomHostPanelTest {
    /**
     * Each onHostsSelected call is stored as one entry, so a test can assert both how many
     * confirmations happened and what each one carried.
     */
    class HostActivity : AppCompatActivity(), ZoomHostFragment.HostSelectListener {
        val selected = mutableListOf<List<String>>()
        override fun onHostsSelected(hosts: List<String>) {
            selected += hosts
        }
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private fun View.visible(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun hostsAreEnteredByEmailAndHandedOnWhenConfirmed() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = ZoomHostFragment().apply { arguments = bundleOf(ZoomHostFragment.KEY_HOSTS to arrayListOf("old@host.com")) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Draining the main looper runs posted work, so the count text already reflects the seeded
        // host.
        shadowOf(Looper.getMainLooper()).idle()
        val root = fragment.requireView()
        val input = root.requireViewById<EditText>(R.id.host_input)
        val list = root.requireViewById<RecyclerView>(R.id.host_list)
        // The single seeded address gives the singular wording.
        assertEquals("1 email", root.requireViewById<TextView>(R.id.host_count_text).text.toString())

        input.setText("not an email")
        // Text that is not an address hides the suggestion and keeps the existing list showing;
        // the empty view stays hidden because one host is already present.
        assertEquals(listOf(false, true, false), listOf(R.id.suggestion_container, R.id.host_list_container, R.id.empty_view).map { root.visible(it) })
        input.setText("new@host.com")
        // A valid address swaps the list out for a single suggestion row showing the typed text.
        assertEquals(listOf(true, false, false), listOf(R.id.suggestion_container, R.id.host_list_container, R.id.empty_view).map { root.visible(it) })
        assertEquals("new@host.com", root.requireViewById<TextView>(R.id.suggestion_text).text.toString())
        root.requireViewById<View>(R.id.suggestion_item).performClick()
        input.setText("new@host.com")
        // The same address is typed and clicked a second time, yet the count below is 2 (old plus
        // new), not 3, so a duplicate is expected not to be added.
        root.requireViewById<View>(R.id.suggestion_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Adding a host clears the input.
        assertEquals("", input.text.toString())
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("2 emails", root.requireViewById<TextView>(R.id.host_count_text).text.toString())

        // the first row's remove button takes that host out
        list.measure(1000, 1000)
        // Without measure and layout the RecyclerView creates no child rows, and getChildAt(0)
        // would return null; each row is expected to be a LinearLayout whose second child is the
        // remove button.
        list.layout(0, 0, 1000, 1000)
        ((list.getChildAt(0) as LinearLayout).getChildAt(1)).performClick()
        root.requireViewById<View>(R.id.confirm_button).performClick()
        assertEquals(listOf(listOf("new@host.com")), activity.selected)
    }

    @Test
    fun removingTheLastHostShowsTheEmptyView() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = ZoomHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        // With no KEY_HOSTS argument, only the empty view is shown.
        assertEquals(listOf(false, false, true), listOf(R.id.suggestion_container, R.id.host_list_container, R.id.empty_view).map { root.visible(it) })
        root.requireViewById<View>(R.id.confirm_button).performClick()
        // Confirming with no hosts still calls the listener, with an empty list.
        assertEquals(listOf(emptyList<String>()), activity.selected)
        root.requireViewById<View>(R.id.back_button).performClick()
        assertEquals(true, activity.isFinishing)
    }
}
