/*
 * Builds the meeting list from containers found in the given page: the meetings list, the upcoming
 * section whose first child is a title that survives refreshes, and a More button. A refresh
 * clears both lists and fills the first one. Upcoming pages are appended after that. Every change
 * recomputes which of the empty note, the upcoming section and More are shown.
 */
package vc.meeting

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import calendar.tab.TabListView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.tab.VCTabListItem

/**
 * The meeting tab's list: the user's meetings, a note when there are none, and the upcoming ones
 * under them with more on demand. A tap on a meeting opens it; More asks for the next upcoming page.
 */
class MeetingListView(page: View, private val onOpen: (VCTabListItem) -> Unit, onMore: () -> Unit) : TabListView {
    private val items: LinearLayout = page.findViewById(R.id.vc_meeting_list_items)
    private val empty: View = page.findViewById(R.id.vc_meeting_list_empty)
    /** Its first child is the section's title. */
    private val upcoming: LinearLayout = page.findViewById(R.id.vc_meeting_upcoming_items)
    private val more: View = page.findViewById(R.id.vc_meeting_upcoming_more)
    private var upcomingHasMore = false

    override var statisticId: String = ""

    init {
        more.setOnClickListener { onMore() }
    }

    override fun onTabsRefreshed(list: List<VCTabListItem>) {
        items.removeAllViews()
        // Keeps child 0, the title, and removes everything after it; with 4 children it removes 3.
        upcoming.removeViews(1, upcoming.childCount - 1)
        list.forEach { items.addView(row(it)) }
        showState()
    }

    override fun onUpcomingTabsLoaded(list: List<VCTabListItem>, isUpcomingHasMore: Boolean) {
        list.forEach { upcoming.addView(row(it)) }
        upcomingHasMore = isUpcomingHasMore
        showState()
    }

    /**
     * Calendar pages go into the same upcoming list, and calendarId is not used.
     */
    override fun onCalendarTabsLoaded(list: List<VCTabListItem>, isUpcomingHasMore: Boolean, calendarId: String) =
        onUpcomingTabsLoaded(list, isUpcomingHasMore)

    override fun hasMoreUpcoming(): Boolean = upcomingHasMore

    private fun showState() {
        // The empty note shows only when there are no meetings and the upcoming section holds just
        // its title.
        empty.visibility = if (items.childCount == 0 && upcoming.childCount == 1) View.VISIBLE else View.GONE
        upcoming.visibility = if (upcoming.childCount > 1) View.VISIBLE else View.GONE
        more.visibility = if (upcomingHasMore) View.VISIBLE else View.GONE
    }

    private fun row(item: VCTabListItem) = TextView(items.context).apply {
        setPadding(32, 24, 32, 24)
        // Status 1 reads as ongoing; every other status reads as ended.
        val state = resources.getString(if (item.status == 1) R.string.vc_tab_detail_ongoing else R.string.vc_tab_detail_ended)
        text = resources.getString(R.string.vc_meeting_list_item, item.topic, item.meetingNumber, state)
        setOnClickListener { onOpen(item) }
    }
}
