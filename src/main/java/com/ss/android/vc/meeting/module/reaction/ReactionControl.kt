package com.ss.android.vc.meeting.module.reaction

import callback.HandsUpCallback
import com.ss.android.vc.meeting.module.bottombar.BaseBottomBarViewControl
import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.reaction.view.reaction.ReactionPosition
import notice.NoticeListener
import reactionmodel.ReactionItem
import vcserver.MeetingServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The meeting's reactions: sends the user's through the meeting server, and shows each one that
 * the server pushes (the user's own by the bottom bar, the others' on the video) with its count in
 * a row, up to the count limit; tells the reaction listeners of each. Keeps the user's raised hand,
 * as the server does.
 */
class ReactionControl(meetingService: MeetingStateProvider) :
    MvpBasePresenter<ReactionPresenterContract, BasePresenter2>(meetingService, null),
    com.ss.android.vc.meeting.module.ReactionControl, ReactionController {
    private val listeners = CopyOnWriteArrayList<NoticeListener>()
    private var maxCount = 99
    var isHandsUp = false
        private set
    private var handsUpKey: String? = null
    private var liveReaction = false
    private var liveReactionCount = 0

    override fun getTAG(): String = "ReactionControl"

    override fun addReactionListener(listener: NoticeListener) { listeners.addIfAbsent(listener) }

    override fun removeReactionListener(listener: NoticeListener) { listeners.remove(listener) }

    fun getReactionCountLimit(): Int = maxCount

    fun setMaxCount(num: Int) { maxCount = num }

    /** Reactions are sent and shown only while the user is in the meeting. */
    fun canShowReaction(): Boolean = meetingService.isMeetingStarted()

    override fun sendReaction(reactionKey: String, firstLineOrDetailPanel: Boolean, location: String) {
        val self = meetingService.getSelf() ?: return
        if (!canShowReaction()) return
        MeetingServer.sendReaction(meetingService.getMeetingId(), self.user.userId, self.nickname, reactionKey)
    }

    fun sendReactionKey(reactionKey: String, firstLineOrDetailPanel: Boolean, location: String) =
        sendReaction(reactionKey, firstLineOrDetailPanel, location)

    /** A reaction that the server pushes to the meeting (through the meeting session), the user's own among them. */
    fun onReaction(item: ReactionItem) {
        if (!canShowReaction()) return
        val position = if (item.userId == meetingService.getSelf()?.user?.userId) ReactionPosition.SELF else ReactionPosition.REMOTE
        _getControlListener()?.showReactionAt(position, item)
        if (item.count > 1) _getControlListener()?.showCountBadge(position, minOf(item.count, maxCount), DISPLAY_PERIOD)
        if (liveReaction) liveReactionCount++
        listeners.forEach { it.onReaction(item) }
    }

    /** A webinar's live view counts the reactions from the live's start, while live reactions are on. */
    fun enableLiveReaction() { liveReaction = true }

    fun disableLiveReaction() { liveReaction = false }

    fun isInWebinar(): Boolean = meetingService.getVideoChat()?.videoChatSettings?.isWebinar == true

    fun getLiveReactionCount(): Int = liveReactionCount

    fun onStartLive() { liveReactionCount = 0 }

    fun isLiveStreamOn(): Boolean = meetingService.isLiveOn()

    /** The user raises or lowers their hand: the meeting server keeps it. */
    override fun updateHandsUp(isHandsUp: Boolean, isStepUp: Boolean, handsUpEmojiKey: String?, isHandsUpKeyChanged: Boolean, callback: HandsUpCallback<String>?) {
        this.isHandsUp = isHandsUp
        handsUpKey = handsUpEmojiKey
        meetingService.getSelf()?.let { MeetingServer.handsUp(meetingService.getMeetingId(), it.user.userId, isHandsUp) }
        callback?.onSuccess(handsUpEmojiKey)
    }

    /** The host lowered the user's hand at the server: the bottom bar shows it down. */
    override fun onHostHandsDownYou() {
        isHandsUp = false
        meetingService.meetingSession?.rootControl?.rootViewControl?.findViewControl(BaseBottomBarViewControl::class.java)?.setHandsUp(false)
    }

    /** The emoji of the user's raised hand, while it is raised. */
    override fun getCurrentTitle(): String? = if (isHandsUp) handsUpKey else null

    companion object {
        const val DISPLAY_PERIOD = 3000
    }
}
