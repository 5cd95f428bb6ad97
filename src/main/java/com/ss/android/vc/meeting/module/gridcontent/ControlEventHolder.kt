/*
 * Keeps the meeting's participants split into grid pages of at most MAX_GRID_COUNT inside a
 * GridPresenter. It listens to the meeting's participant changes from onPresenterCreate until
 * onDestroy and rebuilds the pages on the UI thread through reloadGridModel. Its listener hears
 * the new page count and redraws only when the pages changed or a reload was forced. A custom
 * order can come from the user, or from the host through updateParticipants, which locks it until
 * resetSpeakerView.
 */
package com.ss.android.vc.meeting.module.gridcontent

import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.meeting.module.MeetingContentControls
import com.ss.android.vc.meeting.module.multi.GridPageView
import com.ss.android.vc.meeting.module.multi.customPariticipantOrder.CustomGridOrderControl
import com.ss.android.vc.meeting.module.multi.presenter.GridPresenter
import com.ss.android.vc.meeting.module.multi.presenter.MeetingGridModel
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import meetingstate.MeetingInfo

/**
 * The grid of the meeting's participants: in the order the host or the user set (else as they
 * joined), without those that have no video while hide-non-video is on, in pages of the most a page
 * holds, and the page shown. It follows the meeting's participants and tells its presenter.
 */
class ControlEventHolder(meetingService: MeetingStateProvider, support: GridContentSupport) :
    MvpBasePresenter<GridContentContract.GridContentCallback, GridContentSupport>(meetingService, support),
    CustomGridOrderControl, MeetingContentControls.GridConfigControl, MeetingInfo.Listener {

    /**
     * Holds the pages and the current page; setPages always takes both together.
     */
    val gridPresenter = GridPresenter()
    /**
     * Null means the meeting's own participant order is used.
     */
    private var order: List<Participant>? = null
    /**
     * Set by the host's order in updateParticipants and cleared only by resetSpeakerView; while
     * set, user order changes are ignored.
     */
    private var layoutLocked = false

    override fun getTAG(): String = "GridContentControl"

    override fun onPresenterCreate() {
        meetingService.addMeetingInfoListener(this)
        // The first load is forced so the listener gets the page count even if there are no pages.
        reloadGridModel(true)
    }

    override fun onDestroy() {
        // Unregistered before the base class tears down, so no later change reloads a destroyed
        // presenter.
        meetingService.removeMeetingInfoListener(this)
        super.onDestroy()
    }

    override fun onParticipantsChanged(participants: List<Participant>) {
        // The reload is posted to the UI thread, so pages and listener calls happen there.
        ThreadUtils2.runOnUiThread(Runnable { reloadGridModel(false) })
    }

    override fun getMaxGridCount(): Int = MAX_GRID_COUNT

    val pageCount: Int get() = gridPresenter.pages.size

    val currentPage: Int get() = gridPresenter.currentPage

    val isGridFull: Boolean get() = isCurrentPageFull()

    /** Lays the participants out in pages again. */
    fun reloadGridModel(forceUpdate: Boolean) {
        val participants = meetingService.participants
        // Ordered participants first, matched by user, then the rest in meeting order: order [B,
        // A] with participants [A, B, C] gives [B, A, C]; ordered users no longer present are
        // dropped.
        val ordered = order?.let { set -> set.mapNotNull { p -> participants.find { it.user == p.user } } + participants.filter { p -> set.none { it.user == p.user } } } ?: participants
        val hide = controlFacade?.isHideNonVideoEnabled() == true
        // The self stays shown even without video while hiding is on.
        val shown = ordered.filter { !hide || !it.participantSettings.isCameraMuted || it.user == meetingService.selfUser }
        // chunked makes pages of MAX_GRID_COUNT: 9 participants give pages of 4, 4 and 1, indexed
        // 0 to 2.
        val pages = shown.chunked(MAX_GRID_COUNT).mapIndexed { index, page -> MeetingGridModel(index, page) }
        val changed = forceUpdate || pages != gridPresenter.pages
        // The pages are stored even when unchanged, keeping the current page.
        gridPresenter.setPages(pages, gridPresenter.currentPage)
        // Without a change or a force, the listener is not told.
        if (!changed) return
        _getControlListener()?.updatePageCount(pages.size)
        _getControlListener()?.refreshPageView()
    }

    fun refresh() = reloadGridModel(true)

    fun reloadGridLayout() {
        _getControlListener()?.refreshPageView()
    }

    fun setPage(newPage: Int, isForce: Boolean): Boolean {
        // Rejects a page that does not exist, and the current page unless forced.
        if (newPage !in gridPresenter.pages.indices || (newPage == currentPage && !isForce)) return false
        gridPresenter.setPages(gridPresenter.pages, newPage)
        _getControlListener()?.refreshPageView()
        return true
    }

    fun applyModel(gridModel: MeetingGridModel?) {
        // A null model changes nothing; otherwise it moves, without force, to that model's page.
        gridModel?.let { setPage(it.page, false) }
    }

    fun notifyGridModelChanged(gridModel: MeetingGridModel?) {
        _getControlListener()?.refreshGridItems()
    }

    /**
     * Only the target model is used, moving to its page.
     */
    fun onPageSwitch(oldGridModel: MeetingGridModel?, targetGridModel: MeetingGridModel?, pageView: GridPageView?) = applyModel(targetGridModel)

    override val focusIndex: Int
        get() {
            // With no active speaker, focus is the first tile.
            val speaker = meetingService.activeSpeakerCalculator.activeSpeaker ?: return 0
            // Matches the speaker by user id; not on this page gives -1, raised to 0.
            return gridPresenter.getPage(currentPage)?.participants?.indexOfFirst { it.user.userId == speaker }?.coerceAtLeast(0) ?: 0
        }

    /**
     * Full means exactly MAX_GRID_COUNT on the current page, so a missing page is not full.
     */
    override fun isCurrentPageFull(): Boolean = gridPresenter.getPage(currentPage)?.participants?.size == MAX_GRID_COUNT

    /**
     * A type is valid when it is an index into the order source values: with N values, 0 to N - 1.
     */
    override fun isOrderSupported(type: Int): Boolean = type in CustomGridOrderControl.CustomOrderFromType.values().indices

    override fun isSpeakerModeOn(): Boolean =
        meetingService.meetingSession.rootControl.viewModeControl?.viewMode == ViewModeControl.ViewMode.SPEAKER

    /** The host shares the screen, or with ignoreHost anyone does. */
    override fun isHostSharing(ignoreHost: Boolean): Boolean {
        val sharer = meetingService.screenShareData?.participant ?: return false
        // No sharer means false; otherwise the sharer must be found in the meeting and be host,
        // unless ignoreHost.
        return ignoreHost || meetingService.findParticipant(sharer)?.is_host() == true
    }

    override fun isLayoutLocked(): Boolean = layoutLocked

    /** The host's order, which the user then may not change. */
    override fun updateParticipants(participants: List<Participant>) {
        order = participants
        layoutLocked = true
        reloadGridModel(false)
    }

    override fun onParticipantOrderChanged(participants: List<Participant>?) {
        if (layoutLocked) return
        order = participants
        reloadGridModel(false)
    }

    override fun resetSpeakerView() {
        order = null
        layoutLocked = false
        // Moves to page 0 only if not already there; the forced reload below then tells the
        // listener either way.
        setPage(0, false)
        reloadGridModel(true)
    }

    override fun setGridOpen(isOpen: Boolean) {
        // Opening forces a reload; closing only tells the listener to reset the grid.
        if (isOpen) reloadGridModel(true) else _getControlListener()?.onGridReset()
    }

    companion object {
        const val MAX_GRID_COUNT = 4
    }
}
