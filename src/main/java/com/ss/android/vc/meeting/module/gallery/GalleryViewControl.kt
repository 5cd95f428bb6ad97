/*
 * Shows one page of the meeting's participants as tiles inside the given container, reading the
 * participants, the local user and names from its presenter. onPresenterCreate inflates the
 * layout, wires the page, menu and grid clicks, and registers an active-speaker listener that
 * release later removes. refreshAll is the one path that rebuilds the tiles. The hide-self flag,
 * the roll-call user and the set of users with video each call it after they change, so it works
 * only between onPresenterCreate and release, while gridLayout is set.
 */
package com.ss.android.vc.meeting.module.gallery

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.meeting.module.FocusVideoControl
import com.ss.android.vc.meeting.module.hideNonVideo.HideNonVideoView
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.meeting.utils.ParticipantUtil
import viewhost.MeetingViewHost

/**
 * The gallery on the in-meeting screen: the shown participants of one page as tiles (a participant
 * with video in one colour, without in another, the roll-called one marked), the page number that
 * turns the pages, the active speaker's or the focused participant's name above, and a menu. It
 * reads the participants through its presenter.
 */
class GalleryViewControl(private val container: ViewGroup, private val meetingViewHost: MeetingViewHost) :
    ViewControl<GalleryControl2>, HideNonVideoView, FocusVideoControl {

    /**
     * Set by setViewDependency; while it is null, every presenter call here is skipped and
     * refreshAll finds no participants.
     */
    private var galleryControl: GalleryControl2? = null
    private var root: View? = null
    private var gridLayout: GridLayout? = null
    private var titleLayout: View? = null
    private var speakerNameView: TextView? = null
    private var pageView: TextView? = null
    private var activeSpeakerListener: ActiveSpeakerListener? = null
    private var lastSpeakerChangeTime = 0L
    /**
     * Zero-based page index; refreshAll clamps it to the pages that exist.
     */
    private var currentPage = 0
    private var hideSelf = false
    private var hasSpeaker = false
    private var needChangeLayout = false
    /**
     * True only while setGalleryOpen runs its animator; isLayoutLocked exposes it.
     */
    private var layoutLocked = false
    private var rollCallUser: ByteviewUser? = null
    /**
     * Ids whose last reported video size was non-zero; a tile counts as having video if its user
     * id is here, even with the camera muted.
     */
    private val videoUsers = HashSet<String>()

    override fun setViewDependency(viewDependency: GalleryControl2?) {
        galleryControl = viewDependency
    }

    override fun onPresenterCreate() {
        // Inflated without attaching, then added by hand, so root is the inflated view itself and
        // release can remove exactly it.
        val view = LayoutInflater.from(meetingViewHost.activity).inflate(R.layout.vc_gallery, container, false)
        container.addView(view)
        root = view
        gridLayout = view.findViewById(R.id.vc_gallery_layout)
        titleLayout = view.findViewById(R.id.vc_gallery_title_layout)
        speakerNameView = view.findViewById(R.id.vc_gallery_speaker_name)
        pageView = view.findViewById<TextView>(R.id.vc_gallery_page).apply { setOnClickListener { turnPage() } }
        view.findViewById<View>(R.id.vc_gallery_menu).apply {
            setOnClickListener { galleryControl?.showMenu(it, false) }
            // Returning true consumes the long click, so the plain click's menu does not also
            // open.
            setOnLongClickListener { galleryControl?.showPopup(it, false); true }
        }
        gridLayout?.setOnClickListener(ShowGalleryClickListener)
        view.addOnLayoutChangeListener(GalleryLayoutChangeListener(this))
        galleryControl?.setGridSize(GalleryControl.DEFAULT_GRID_SIZE)
        // The instance is kept so that release can unregister the same listener.
        activeSpeakerListener = ActiveSpeakerListener(this).also { galleryControl?.addActiveSpeakerListener(it) }
        // Column count is set before the first fill, so the first tiles already use the right
        // number of columns.
        onViewReady()
    }

    override fun onPresenterDestroy() {
        release()
    }

    fun onViewReady() {
        updateLayoutForOrientation(isLandscape())
        refreshAll()
    }

    fun release() {
        // Unregisters before the view goes, so no speaker change reaches a removed view.
        activeSpeakerListener?.let { galleryControl?.removeActiveSpeakerListener(it) }
        activeSpeakerListener = null
        root?.let { container.removeView(it) }
        root = null
        // With gridLayout null, refreshAll and setGalleryOpen return at once; the title, name and
        // page views keep their references.
        gridLayout = null
    }

    /** Shows the participants of the page again. */
    fun refreshAll() {
        val grid = gridLayout ?: return
        val all = galleryControl?.getParticipants().orEmpty()
            .filter { !(hideSelf && it.user == galleryControl?.getLocalUser()) }
        val size = GalleryControl.DEFAULT_GRID_SIZE
        // Ceiling division, never below one page: 9 participants with a size of 4 give (9 + 3) / 4
        // = 3 pages, and none give 1.
        val pageCount = maxOf((all.size + size - 1) / size, 1)
        // Clamped because participants may have left: on page index 2 with now 5 participants (2
        // pages), the view moves to index 1.
        currentPage = currentPage.coerceIn(0, pageCount - 1)
        grid.removeAllViews()
        // The slice for this page; the last page may be short, e.g. page index 2 of 9 participants
        // holds one tile.
        for (participant in all.drop(currentPage * size).take(size)) {
            grid.addView(createTile(participant))
        }
        // The label shows the page one-based, with the page count.
        pageView?.text = grid.context.getString(R.string.vc_gallery_page, currentPage + 1, pageCount)
        speakerNameView?.visibility = if (hasSpeaker) View.VISIBLE else View.INVISIBLE
    }

    private fun createTile(participant: Participant): TextView {
        val context = container.context
        // Falls back to the raw user id when the presenter gives no user or name.
        val name = galleryControl?.getParticipantUser(participant)?.name ?: participant.user.userId
        val hasVideo = !participant.participantSettings.isCameraMuted || participant.user.userId in videoUsers
        return TextView(context).apply {
            text = name
            // The key tag is what removeParticipant searches for.
            tag = GalleryControl.keyOf(participant)
            setTextColor(context.getColor(R.color.vc_tile_text))
            // The roll-call colour wins over the video state; otherwise the video on or off colour
            // is used.
            setBackgroundColor(context.getColor(if (participant.user == rollCallUser) R.color.vc_tile_highlight else if (hasVideo) R.color.vc_tile_video_on else R.color.vc_tile_video_off))
            val padding = ColorUtils2.dpToPx(16)
            setPadding(padding, padding, padding, padding)
            // Zero width with weight 1 in both specs lets GridLayout share each row's width
            // equally among the columns.
            layoutParams = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f)).apply { width = 0 }
        }
    }

    private fun turnPage() {
        val count = galleryControl?.getPageCount() ?: 0
        // Wraps after the presenter's last page: with 3 pages, index 2 goes back to 0; with no
        // pages it stays 0.
        currentPage = if (count == 0) 0 else (currentPage + 1) % count
        // Scrolls the presenter to the first participant of the new page, e.g. page 1 starts at
        // index DEFAULT_GRID_SIZE.
        galleryControl?.scrollToPosition(currentPage * GalleryControl.DEFAULT_GRID_SIZE)
        refreshAll()
    }

    fun getCurrentPage(): Int = currentPage

    fun notifyDataChanged() = refreshAll()

    fun removeParticipant(key: String) {
        // Only drops the one tile; the page is not laid out again until the next refreshAll.
        gridLayout?.findViewWithTag<View>(key)?.let { gridLayout?.removeView(it) }
    }

    override fun refreshHideNonVideo() {
        galleryControl?.startRefresh()
    }

    fun onVideoSizeChanged(local: Boolean, rtcJoinId: String, width: Int, height: Int, rfps: Int) {
        // A zero width or height counts as the video being gone.
        if (width > 0 && height > 0) videoUsers.add(rtcJoinId) else videoUsers.remove(rtcJoinId)
        refreshAll()
    }

    fun onRollCallUserChanged(newRollCallUser: ByteviewUser?) {
        rollCallUser = newRollCallUser
        refreshAll()
    }

    fun setHideSelf(isHideMe: Boolean) {
        hideSelf = isHideMe
        refreshAll()
    }

    fun setHasSpeaker(has: Boolean) {
        hasSpeaker = has
        // Changes only the name's visibility; refreshAll applies the same flag when it next runs.
        speakerNameView?.visibility = if (has) View.VISIBLE else View.INVISIBLE
    }

    fun showName(name: String, participant: Participant?) {
        setSpeakerName(name)
    }

    fun setSpeakerName(name: String) {
        speakerNameView?.text = name
    }

    override fun updateFocusVideo(data: InMeetingData.FocusVideoData?) {
        // Without a meeting component the name stays as it is.
        val session = galleryControl?.getMeetingComponent() ?: return
        val focused = ParticipantUtil.findParticipant(session, data?.focusUser)
        if (focused == null) {
            // No focused participant, including null focus data, clears the name.
            setSpeakerName("")
            return
        }
        // The name is fetched asynchronously and comes back through FocusNameCallback, which holds
        // the participant and this view control.
        ParticipantUtil.fetchParticipantName(null, session.meetingId, focused, null,
            galleryControl?.getParticipantUser(focused), FocusNameCallback<Any>(focused, this))
    }

    fun updateFocusLayout() {
        speakerNameView?.visibility = View.VISIBLE
    }

    fun getSpeakerNameView(): TextView? = speakerNameView

    fun getLastSpeakerChangeTime(): Long = lastSpeakerChangeTime

    fun setLastSpeakerChangeTime(time: Long) {
        lastSpeakerChangeTime = time
    }

    fun getGalleryControl(): GalleryControl2? = galleryControl

    /**
     * False while root is null.
     */
    fun isVisible(): Boolean = root?.visibility == View.VISIBLE

    fun setGalleryAlpha(alpha: Float) {
        root?.alpha = alpha
    }

    /** Slides the gallery in or out under its title. */
    fun setGalleryOpen(isOpen: Boolean) {
        val galleryLayout = gridLayout ?: return
        // Uses the root's margin parameters as they are, or copies its plain parameters into new
        // margin ones for the slide listeners.
        val params = (root?.layoutParams as? ViewGroup.MarginLayoutParams) ?: ViewGroup.MarginLayoutParams(root?.layoutParams)
        // Set before the animator starts so that layout callbacks during the slide can see the
        // lock through isLayoutLocked.
        layoutLocked = true
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(
                if (isOpen) SlideInAnimationListener(params, this@GalleryViewControl, titleLayout?.layoutParams)
                else SlideOutAnimationListener(params, this@GalleryViewControl, titleLayout?.layoutParams)
            )
            duration = 200
            start()
            // end() right after start() moves the animator to its final value at once, so the
            // slide listener sees the end state before the lock is cleared.
            end()
        }
        layoutLocked = false
        // Visibility is set after the slide, so the closed gallery is gone from layout only once
        // the margins are final.
        galleryLayout.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    /**
     * Zero before the first layout or after release.
     */
    fun getContentOffset(): Int = gridLayout?.height ?: 0

    fun getGalleryLayout(): View? = gridLayout

    fun getTitleLayout(): View? = titleLayout

    fun getGalleryContainer(): View? = root

    fun applyTopMargin(params: ViewGroup.MarginLayoutParams) {
        root?.layoutParams = params
    }

    fun isLayoutLocked(): Boolean = layoutLocked

    fun isLandscape(): Boolean = container.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun setNeedChangeLayout(needChangeLayout: Boolean) {
        this.needChangeLayout = needChangeLayout
    }

    fun refreshLayout() {
        // The flag is consumed once: only the first refreshLayout after setNeedChangeLayout(true)
        // redoes the columns.
        if (needChangeLayout) {
            needChangeLayout = false
            updateLayoutForOrientation(isLandscape())
        }
        refreshAll()
    }

    /** Two columns upright, four on their side. */
    fun updateLayoutForOrientation(isLandscape: Boolean) {
        // Only the column count changes; refreshAll then places the tiles in it.
        gridLayout?.columnCount = if (isLandscape) 4 else 2
    }

    fun resetLayout() {
        // Back to the first page, then the tiles are rebuilt.
        currentPage = 0
        refreshAll()
    }

    companion object {
        /**
         * JvmStatic lets Java callers use it without naming the companion.
         */
        @JvmStatic
        fun getLogTag(): String = "GalleryViewControl"
    }
}
