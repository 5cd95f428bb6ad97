/*
 * Holds one followed document's follow state in memory and reports status changes to a single
 * listener. The status moves only through setStatus, and applyPatches checks isFollowing before
 * taking anything. Reader states from updateFollowStates and the free-browse state together decide
 * scrollPosition through refresh: while a free-browse state is set it wins, otherwise the
 * presenter's entry does. destroy drops the listener and the buffers but keeps followInfo and the
 * position.
 */
package meeting.follow

import com.bytedance.ee.bear.doc.follow.event.PositionKeeperApiCreatedEvent
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.vfs.VFSPath
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.entity.follow.FollowPatch
import com.ss.android.vc.entity.follow.FollowState
import com.ss.android.vc.meeting.module.follow.base.RuntimeStatus
import com.ss.vc.core.inmeeting.module.follow.view.ccm.TranslationStatusInfo

/**
 * The runtime of one followed document: while following it takes the presenter's changes (patches,
 * in order) and place, unless the follower browses freely; it keeps the scroll position and tells
 * its listener each status.
 */
class FollowRuntime(private val uniqueKey: String, private val selfUserId: String) : FollowController {
    private var followInfo: FollowInfo? = null
    private var status = RuntimeStatus.IDLE
    private var listener: FollowController.Listener? = null
    private var scrollPosition = Pair("", "")
    private val patches = ArrayList<FollowPatch>()
    private val states = ArrayList<FollowState>()
    private var freeBrowseState: FollowState? = null
    private var presenterId: String? = null

    /**
     * Returns early on an unchanged status, so the listener hears only real transitions; calling
     * startFollowing twice notifies once.
     */
    private fun setStatus(status: RuntimeStatus) {
        if (this.status == status) return
        this.status = status
        listener?.onRuntimeStatusChanged(status)
    }

    override fun getFollowInfo(): FollowInfo? = followInfo

    override fun setFollowInfo(followInfo: FollowInfo?) {
        // Buffered patches belong to one document: a changed url, including one going to or from
        // null, drops them, while a new info with the same url keeps them.
        if (followInfo?.url != this.followInfo?.url) patches.clear()
        this.followInfo = followInfo
    }

    override fun getTranslationStatus() = TranslationStatusInfo.TranslationStatus.ORIGINAL

    override fun isFollowing(): Boolean = status == RuntimeStatus.FOLLOWING

    override fun startFollowing() = setStatus(RuntimeStatus.FOLLOWING)

    override fun stopFollowing() = setStatus(RuntimeStatus.STOPPED)

    override fun pauseFollowing() = setStatus(RuntimeStatus.PAUSED)

    override fun setScrollPosition(position: Pair<String, String>) {
        scrollPosition = position
    }

    override fun getScrollPosition(): Pair<String, String> = scrollPosition

    /**
     * The returned keeper reads scrollPosition on each call, so it reflects later moves rather
     * than the position at creation.
     */
    override fun getPositionEvent() = object : PositionKeeperApiCreatedEvent.PositionKeeperApi {
        override fun getPosition(): Pair<String, String> = scrollPosition
    }

    /** Takes the presenter's place again. */
    override fun refresh() {
        // Takes the first state whose userId matches presenterId; with no match, or while a
        // free-browse state is set, scrollPosition stays as it is.
        states.firstOrNull { it.userId == presenterId }?.let { if (freeBrowseState == null) scrollPosition = Pair(it.userId, it.position) }
    }

    /** The presenter's changes are taken, in order, once each, while following. */
    override fun applyPatches(patches: List<FollowPatch>) {
        // Patches that arrive while idle, paused or stopped are dropped, not queued for later.
        if (!isFollowing) return
        // The newest stored seq is the floor, and with nothing stored Long.MIN_VALUE lets the
        // batch through. Example: stored seqs end at 5 and the batch holds 4, 7, 6, so 4 is
        // dropped and 6 then 7 are appended, keeping the list ascending.
        val last = this.patches.lastOrNull()?.seq ?: Long.MIN_VALUE
        this.patches.addAll(patches.filter { it.seq > last }.sortedBy { it.seq })
    }

    /**
     * The url's host, or an empty string when there is no info, no url or no host.
     */
    override fun getSpaceName(): String = followInfo?.url?.let { android.net.Uri.parse(it).host }.orEmpty()

    override fun getDocToken(): String? = followInfo?.token

    override fun setListener(listener: FollowController.Listener?) {
        this.listener = listener
    }

    override fun getRuntimeStatus(): RuntimeStatus = status

    /**
     * Sets the status directly after the listener is gone, so no STOPPED callback is sent;
     * followInfo, scrollPosition and the free-browse state are kept.
     */
    override fun destroy() {
        listener = null
        patches.clear()
        states.clear()
        status = RuntimeStatus.STOPPED
    }

    /**
     * With no followInfo, the null userId never equals selfUserId, so the role falls back to
     * FOLLOWER.
     */
    override fun getFollowerRole(): AppLogDependency =
        if (followInfo?.userId == selfUserId) AppLogDependency.PRESENTER else AppLogDependency.FOLLOWER

    override fun setPresenterId(presenterId: String?) {
        this.presenterId = presenterId
    }

    /**
     * Buffered patches and the status are left untouched.
     */
    override fun clearFollowState() {
        states.clear()
        freeBrowseState = null
        scrollPosition = Pair("", "")
    }

    override fun setFreeBrowseState(state: FollowState?) {
        freeBrowseState = state
        // Clearing free browse returns to the presenter's place through refresh; setting it jumps
        // to its place, with null fields read as empty strings.
        if (state == null) refresh() else scrollPosition = Pair(state.userId.orEmpty(), state.position.orEmpty())
    }

    override fun getFreeBrowseState(): FollowState? = freeBrowseState

    /** Images of drive files are not kept by a document's runtime. */
    override fun getImageByDriveToken(driveToken: String, floats: FloatArray, callback: IGetDataCallback<VFSPath>) {
        // Fails every request at once through the callback; no image is looked up.
        callback.onError(Entity.ErrorResult("no image of $driveToken in $uniqueKey"))
    }

    override fun getUniqueKey(): String = uniqueKey

    /** The readers' places; the presenter's is followed. */
    override fun updateFollowStates(states: List<FollowState>) {
        // Replaces the whole list rather than merging, so readers absent from the update are
        // forgotten.
        this.states.clear()
        this.states.addAll(states)
        refresh()
    }

    /** Plays the presenter's changes again from its place. */
    override fun startReplay() {
        // Moves to the presenter's place before switching to FOLLOWING, so the listener hears the
        // new status with the position already set.
        refresh()
        startFollowing()
    }

    /**
     * Pauses rather than stops; either way applyPatches drops incoming patches until following
     * starts again.
     */
    override fun stopReplay() = pauseFollowing()
}
