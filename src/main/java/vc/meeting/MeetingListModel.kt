package vc.meeting

import calendar.tab.TabListView
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.rustclient.api.RustRequest
import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.UICallbackExecutor
import com.larksuite.framework.thread.CoreThreadPool
import com.ss.android.lark.pb.videochat.GetVCTabMeetingsRequest
import com.ss.android.lark.pb.videochat.GetVCTabMeetingsResponse
import com.ss.android.vc.entity.tab.VCTabListItem
import vc.tab.TabIdArg

/**
 * Loads the user's meetings for the tab from the native core, off the main thread: a refresh loads
 * the meetings had and the first page of the upcoming ones; more loads the upcoming page after the
 * last one shown (by its tab id). Answers reach the view on the main thread.
 */
class MeetingListModel(private val client: UserRustClient, private val view: TabListView) {
    private var lastUpcoming = TabIdArg("")
    private var loadingUpcoming = false
    @Volatile private var destroyed = false

    fun refresh() = load {
        val had = page(false, TabIdArg(""), HISTORY_SIZE)
        val next = page(true, TabIdArg(""), PAGE_SIZE)
        return@load {
            view.onTabsRefreshed(had.meetings.map(::toItem))
            showUpcoming(next)
        }
    }

    fun loadMoreUpcoming() {
        if (loadingUpcoming || !view.hasMoreUpcoming()) return
        loadingUpcoming = true
        load {
            val next = page(true, lastUpcoming, PAGE_SIZE)
            return@load {
                loadingUpcoming = false
                showUpcoming(next)
            }
        }
    }

    fun destroy() {
        destroyed = true
    }

    private fun showUpcoming(page: GetVCTabMeetingsResponse) {
        page.meetings.lastOrNull()?.let { lastUpcoming = TabIdArg(it.meeting_id) }
        view.onUpcomingTabsLoaded(page.meetings.map(::toItem), page.has_more)
    }

    private fun page(upcoming: Boolean, after: TabIdArg, count: Int): GetVCTabMeetingsResponse {
        val response = client.newCall(RustRequest(GetVCTabMeetingsRequest(upcoming, after.tabId, count), GetVCTabMeetingsResponse::class.java, Command.GET_VC_TAB_MEETINGS)).execute()
        return response.data as? GetVCTabMeetingsResponse ?: GetVCTabMeetingsResponse(emptyList(), false)
    }

    private fun load(request: () -> () -> Unit) {
        CoreThreadPool.getDefault().getFixedThreadPool().execute {
            val show = request()
            UICallbackExecutor.post { if (!destroyed) show() }
        }
    }

    private fun toItem(meeting: com.ss.android.lark.pb.videochat.VCTabMeeting) =
        VCTabListItem(meeting.meeting_id, meeting.meeting_number, meeting.topic, meeting.status)

    private companion object {
        const val HISTORY_SIZE = 50
        const val PAGE_SIZE = 10
    }
}
