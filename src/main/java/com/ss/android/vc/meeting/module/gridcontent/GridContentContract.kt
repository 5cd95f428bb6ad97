/*
 * Defines the two halves of the grid content module. The view-side interface handles paging,
 * participant layout, video streams and per-page presenters. The nested listener is what the view
 * queries for meeting state and calls back on page, stream and layout changes. Many listener
 * queries return nullable values, so a null answer stays distinct from false. GridContentPresenter
 * implements the listener by forwarding each call to its control, view control or router.
 */
package com.ss.android.vc.meeting.module.gridcontent

import android.content.res.Configuration
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.irtc.VcByteStream
import com.ss.android.vc.meeting.module.multi.GridPageView
import com.ss.android.vc.meeting.module.multi.customPariticipantOrder.CustomGridOrderControl
import com.ss.android.vc.meeting.module.multi.presenter.GridPagePresenter
import com.ss.android.vc.meeting.module.multi.presenter.GridPresenter
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener
import io.reactivex.subjects.BehaviorSubject

/**
 * Pages are addressed by index (currentPage, getPresenterByPage) and by string id
 * (getPresenterByPageId), and a page view can also be found by the RTC join id of a stream it
 * shows.
 */
interface GridContentContract : MvpBaseView {

    val currentPage: Int

    val pageCount: Int

    val isGridFull: Boolean

    val isGridPageVisible: Boolean?

    fun clearGridContent()

    fun updateGridContent(
        sortedParticipants: MutableList<Participant>?,
        hasValidAS: Boolean,
        asRtcJoinId: String?,
        forceRefresh: Boolean,
        type: CustomGridOrderControl.CustomOrderFromType?
    )

    fun onByteStreamAttached(stream: VcByteStream?)

    fun updateParticipant(participant: Participant?)

    /**
     * A BehaviorSubject replays its most recent GridEvent to each new subscriber, so a late
     * observer still receives the last grid event; the method itself may return null.
     */
    fun getGridEventSubject(): BehaviorSubject<GridPresenter.GridEvent>?

    fun updateVideoStream(isLocal:Boolean, rtcJoinId:String, width: Int, height: Int, rfps: Int)

    fun onStreamAdded(rtcJoinId: String)

    fun onGridReset()

    fun setInterceptTouch(intercept: Boolean)

    fun getPageViewByRtcJoinId(rtcJoinId: String): GridPageView?

    fun getGridPresenter(): GridPresenter?

    fun getPresenterByPageId(pageId: String): GridPagePresenter?

    fun refreshGridItems()

    fun showEmptyGrid()

    fun onConfigurationChanged(newConfig: Configuration?)

    fun onStreamRemoved(rtcJoinId: String)

    fun refresh()

    fun refreshGridLayout()

    fun getPresenterByPage(page: Int): GridPagePresenter?

    fun isGridLayoutReady(): Boolean

    /**
     * GridContentPresenter implements this by asking its router or view control, and it yields
     * null for a query when that source is absent.
     */
    interface GridContentCallback : MvpListener {

        val isWhiteboardShowing: Boolean?

        val participantCount: Int?

        val isCurrentPageFull: Boolean?

        val isSelfVideoOn: Boolean?

        val isFullscreenShowing: Boolean?

        val isAudioOn: Boolean?

        val isGridPageVisible: Boolean?

        val isScreenShareActive: Boolean?

        val isGridVideoOn: Boolean?

        /**
         * 是否横屏模式
         */
        val isLandscapeMode: Boolean?

        fun updateVideoStream(isLocal:Boolean, rtcJoinId:String, width: Int, height: Int, rfps: Int)

        fun isLocalVideoOnState(): Boolean?

        fun isScreenSharing(): Boolean?

        fun isAnnotationAllowed(): Boolean?

        fun onParticipantOrderChanged(participants: List<Participant>?)

        fun refreshPageView()

        fun resetGridView()

        fun onGridReset()

        fun getPageViewByRtcJoinId(rtcJoinId: String): GridPageView?

        fun isHostSharing(ignoreHost: Boolean): Boolean?

        fun onConfigurationChanged(newConfig: Configuration?)

        fun refreshGridItems()

        fun onStreamRemoved(rtcJoinId: String)

        fun updatePageCount(pageCount:Int)

        fun resetSpeakerView()

        fun showEmptyGrid()

        fun onPageScrolled()
    }
}
