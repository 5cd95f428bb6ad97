/*
 * Callbacks a view implements to receive refreshed and paged tab lists and to report paging state.
 */
package calendar.tab

import com.ss.android.vc.entity.tab.VCTabListItem

interface TabListView {

    fun onTabsRefreshed(list: List<VCTabListItem>)

    fun onUpcomingTabsLoaded(list: List<VCTabListItem>, isUpcomingHasMore: Boolean)


    fun onCalendarTabsLoaded(list: List<VCTabListItem>, isUpcomingHasMore: Boolean, calendarId: String)

    fun hasMoreUpcoming(): Boolean


    var statisticId: String
}
