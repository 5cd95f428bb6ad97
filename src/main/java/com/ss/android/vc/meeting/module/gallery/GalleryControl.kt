/*
 * Holds the gallery's participants, filtered by hide-non-video, as an ordered list and a keyed map
 * of tiles rebuilt from it. Participant and active-speaker callbacks both end in applyGridData,
 * which re-reads the meeting's participants, rebuilds the tiles, clamps the current page and asks
 * the view to refresh. Drag, removal and grid-size changes edit the local list and rebuild the
 * same way, while a later refresh replaces the list from the meeting. Listeners are registered in
 * onPresenterCreate and removed in detachView, which onDestroy calls.
 */
package com.ss.android.vc.meeting.module.gallery

import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.meeting.module.gridcontent.TriggerType
import com.ss.android.vc.meeting.module.hideNonVideo.HideNonVideoControl
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.utils.ActiveSpeakerCalculator
import meetingstate.MeetingInfo

/**
 * The gallery's state: the meeting's participants that it shows (without those that have no video
 * while hide-non-video is on), in pages of the grid size, the page shown, and the active speaker.
 * It follows the meeting's participants and speaker and tells its presenter to refresh the view.
 */
class GalleryControl(meetingService: MeetingStateProvider, private val hideNonVideoControl: HideNonVideoControl?) :
    MvpBasePresenter<GalleryView.GalleryViewListener, Any>(meetingService, null), MeetingInfo.Listener,
    ActiveSpeakerCalculator.ActiveSpeakerListener {

    /**
     * The shown participants in display order; items, the page count and drag positions all derive
     * from it.
     */
    private val participants = ArrayList<Participant>()
    /**
     * Keyed by keyOf, in list order, each tile remembering its index.
     */
    private val items = LinkedHashMap<String, GalleryTile>()
    private var gridSize = DEFAULT_GRID_SIZE
    private var currentPage = 0
    private var scrollEndPosition = 0
    /**
     * The last speaker is kept so participant refreshes can pass it on unchanged.
     */
    private var asJoinId = ""
    private var hasValidAS = false
    private var available = true
    private var canSubscribe = true
    private var showTitle = true

    override fun getTAG(): String = "GalleryControl"

    override fun onPresenterCreate() {
        meetingService.addMeetingInfoListener(this)
        meetingService.addActiveSpeakerListener(this)
        startRefresh()
    }

    override fun onDestroy() {
        detachView()
        super.onDestroy()
    }

    /**
     * A speaker change also re-reads the participants, replacing the list.
     */
    override fun onActiveSpeakerChanged(asRtcJoinId: String, isSpeaking: Boolean) {
        applyGridData(asRtcJoinId, isSpeaking, meetingService.participants, TriggerType.ACTIVE_SPEAKER_CHANGED, null, "")
    }

    override fun onParticipantsChanged(participants: List<Participant>) {
        // The passed list is not used; the refresh is posted to the UI thread and reads
        // meetingService.participants itself.
        ThreadUtils2.runOnUiThread(Runnable { startRefresh() })
    }

    /** Reads the meeting's participants again and shows them. */
    fun startRefresh() {
        applyGridData(asJoinId, hasValidAS, meetingService.participants, TriggerType.PARTICIPANT_CHANGED, null, "")
    }

    fun applyGridData(
        newAsJoinId: String, hasValidAS: Boolean, newParticipants: List<Participant>, triggerType: TriggerType,
        newEnterParticipants: HashSet<String>?, gridSortPathID: String
    ) {
        asJoinId = newAsJoinId
        this.hasValidAS = hasValidAS
        participants.clear()
        participants.addAll(newParticipants.filter { isShown(it) })
        rebuildItems()
        _getControlListener()?.setHasSpeaker(hasValidAS)
        _getControlListener()?.refreshAll()
    }

    private fun isShown(participant: Participant): Boolean {
        val hide = hideNonVideoControl ?: return true
        if (!hide.isHideNonVideoEnabled()) return true
        // Self is shown only when the local video is on; others when their camera is not muted or
        // their user id is reported active.
        if (participant.user == meetingService.selfUser) return hide.isLocalVideoOn()
        return !participant.participantSettings.isCameraMuted || hide.isRtcJoinIdActive(participant.user.userId)
    }

    private fun rebuildItems() {
        items.clear()
        participants.forEachIndexed { index, participant -> items[keyOf(participant)] = GalleryTile(participant, index) }
        // Keeps the page in range: going from 9 participants (3 pages of 4) to 4 moves page 2 back
        // to 0, and an empty gallery stays on 0.
        currentPage = currentPage.coerceIn(0, maxOf(getPageCount() - 1, 0))
    }

    fun getParticipants(): List<Participant> = ArrayList(participants)

    fun getParticipantItems(): Map<String, GalleryTile> = LinkedHashMap(items)

    /**
     * Ceiling division: 9 participants with grid 4 give 3 pages, none give 0.
     */
    fun getPageCount(): Int = (participants.size + gridSize - 1) / gridSize

    fun setGridSize(size: Int) {
        // Non-positive sizes are rejected, which keeps getPageCount from dividing by zero.
        if (size <= 0 || size == gridSize) return
        gridSize = size
        rebuildItems()
        _getControlListener()?.refreshAll()
    }

    /** Shows the page that holds the participant at this position. */
    fun scrollToPosition(startPosition: Int) {
        // With grid 4, position 5 maps to page 1; an unchanged page sends no update.
        val page = (startPosition / gridSize).coerceIn(0, maxOf(getPageCount() - 1, 0))
        if (page == currentPage) return
        currentPage = page
        onPageChanged()
    }

    fun setScrollEndPosition(endPosition: Int) {
        scrollEndPosition = endPosition
    }

    fun onPageChanged() {
        _getControlListener()?.notifyDataChanged()
    }

    fun moveItem(srcPosition: Int, targetPosition: Int) {
        if (srcPosition !in participants.indices || targetPosition !in participants.indices) return
        // The item is removed before inserting, so the target index refers to the shortened list:
        // [A, B, C] moving 0 to 2 gives [B, C, A].
        participants.add(targetPosition, participants.removeAt(srcPosition))
        rebuildItems()
        _getControlListener()?.notifyDataChanged()
    }

    fun onItemRemoved(srcPosition: Int) {
        if (srcPosition !in participants.indices) return
        // Only the local list shrinks; the next refresh from the meeting brings the participant
        // back if it is still there.
        val removed = participants.removeAt(srcPosition)
        rebuildItems()
        _getControlListener()?.removeParticipant(keyOf(removed))
    }

    /**
     * Dragging needs the gallery available and at least two participants.
     */
    fun isDraggable(): Boolean = available && participants.size > 1

    /** Whether the gallery has an active speaker. */
    fun getSpeakerState(): Boolean = hasValidAS && asJoinId.isNotEmpty()

    fun setAvailable(available: Boolean) {
        this.available = available
    }

    fun setCanSubscribe(canSubscribe: Boolean) {
        this.canSubscribe = canSubscribe
    }

    fun setShowTitle(show: Boolean) {
        showTitle = show
        _getControlListener()?.refreshGalleryLayout()
    }

    fun hideGallery() {
        _getControlListener()?.setGalleryOpen(false)
    }

    fun clearLayout() {
        participants.clear()
        rebuildItems()
        _getControlListener()?.resetLayout()
    }

    fun detachView() {
        meetingService.removeMeetingInfoListener(this)
        meetingService.removeActiveSpeakerListener(this)
    }

    companion object {
        const val DEFAULT_GRID_SIZE = 4

        /**
         * The device id is part of the key, so one user on two devices gets two tiles.
         */
        fun keyOf(participant: Participant): String = "${participant.user.userId}_${participant.user.deviceId}"
    }
}
