/*
 * Builds, once per activity, a vertical view with the grid page and a page label, and redraws it
 * from the GridContentPresenter set as its dependency. The page shown and the page count come from
 * that presenter's grid presenter; turning the page asks the presenter to change it, and
 * refreshPageContent must then be called for the view to follow. The touch flag is only stored
 * here for the host screen to read.
 */
package com.ss.android.vc.meeting.module.gridcontent

import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.meeting.module.multi.GridPageView
import com.ss.android.vc.meeting.module.mvp.ViewControl
import viewhost.MeetingViewHost

/**
 * The grid of participants on the screen: the page shown, and the page number that turns the pages;
 * it is the main content in the grid view, or embedded beside a shared content. While embedded and
 * shown it keeps touches to itself.
 */
class GalleryPresenter(private val meetingViewHost: MeetingViewHost) :
    ViewControl<GridContentPresenter>, GridContentDelegate, GridContent {

    /**
     * Null until setViewDependency; page turns, labels and content then do nothing.
     */
    private var presenter: GridContentPresenter? = null
    private var root: LinearLayout? = null
    private var pageView: GridPageView? = null
    private var pageLabel: TextView? = null
    /**
     * Only stored and returned; nothing here reads it.
     */
    private var interceptTouch = false

    /**
     * Set from outside; each change redraws the label.
     */
    var pageCount = 0
        set(value) {
            field = value
            renderLabel()
        }

    override fun setViewDependency(viewDependency: GridContentPresenter?) {
        presenter = viewDependency
    }

    override fun onPresenterCreate() {}

    override fun onPresenterDestroy() = releaseResources()

    override fun createEmbedView(isEmbed: Boolean): View? {
        // Built once: later calls return the same view until releaseResources drops it.
        root?.let { return it }
        // Without an activity nothing is built and null is returned.
        val activity = meetingViewHost.activity ?: return null
        pageView = GridPageView(activity)
        pageLabel = TextView(activity).apply {
            id = R.id.vc_grid_page
            setOnClickListener { turnPage() }
        }
        root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(pageView)
            addView(pageLabel)
        }
        refreshPageContent()
        return root
    }

    override fun releaseResources() {
        // Only drops the references; the views are not removed from any parent.
        root = null
        pageView = null
        pageLabel = null
    }

    override fun onLayoutImmersed(immersedComposer: ImmersedComposer) {}

    override fun isInterceptTouch(): Boolean = interceptTouch

    override fun setInterceptTouch(interceptTouch: Boolean) {
        this.interceptTouch = interceptTouch
    }

    private fun turnPage() {
        val presenter = presenter ?: return
        // Wraps to the first page after the last: with 3 pages, index 2 goes to 0; with none,
        // nothing happens.
        if (presenter.pageCount > 0) presenter.setCurrentPage((presenter.currentPage + 1) % presenter.pageCount, false)
    }

    private fun renderLabel() {
        val presenter = presenter ?: return
        // One-based current page and at least one page: page index 0 with pageCount 0 passes 1 and
        // 1.
        pageLabel?.text = pageLabel?.context?.getString(R.string.vc_gallery_page, presenter.currentPage + 1, maxOf(pageCount, 1))
    }

    /** Shows the page that the grid is on now. */
    fun refreshPageContent() {
        // The page at the grid presenter's current page, or null, which shows no participants.
        val page = presenter?.getGridPresenter()?.let { it.getPage(it.currentPage) }
        val session = presenter?.meetingInfo
        // A participant's name comes from the meeting info, falling back to the user id.
        pageView?.bind(page?.participants.orEmpty(), isLandscape) { p -> session?.meetingStore?.meetingInfo?.getParticipantInfo(p)?.name ?: p.user.userId }
        renderLabel()
    }

    fun refreshItems() = refreshPageContent()

    fun resetPages() {
        // Forced, so page 0 is set again even when already shown.
        presenter?.setCurrentPage(0, true)
    }

    fun clearViews() {
        pageView?.removeAllViews()
    }

    fun showEmpty() {
        clearViews()
        // The label is cleared along with the tiles.
        pageLabel?.text = ""
    }

    fun getCurrentPageView(): GridPageView? = pageView

    /**
     * Only one page view exists, so this returns it just when it holds that stream id.
     */
    fun findPageView(rtcJoinId: String): GridPageView? = pageView?.takeIf { it.hasRtcJoinId(rtcJoinId) }

    fun removeStream(rtcJoinId: String) {
        pageView?.removeStream(rtcJoinId)
    }

    /** Whether the self is on the page shown with its video. */
    val isSelfVideoVisible: Boolean
        get() = presenter?.getGridPresenter()?.let { it.getPage(it.currentPage) }?.participants
            ?.any { it.user == presenter?.meetingInfo?.meetingStateProvider?.selfUser && !it.participantSettings.isCameraMuted } == true

    /**
     * isShown is true only when the view and all its parents are visible and attached.
     */
    val isPageVisible: Boolean get() = root?.isShown == true

    val isLandscape: Boolean get() = meetingViewHost.activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun onConfigurationChanged(newConfig: Configuration?) = refreshPageContent()

    fun onScrolled() = renderLabel()
}
