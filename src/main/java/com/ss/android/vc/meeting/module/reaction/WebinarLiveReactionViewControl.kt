package com.ss.android.vc.meeting.module.reaction

import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.mvp.ViewControl
import notice.NoticeListener
import reactionmodel.ReactionItem
import viewhost.MeetingViewHost

/**
 * The reactions of a webinar's live view: each one that the meeting takes shows on the reaction
 * line with the live's count of reactions ("Alice · THUMBSUP (12)"); the audience sends theirs from
 * the live bottom bar, so the meeting screen's own send button is hidden.
 */
class WebinarLiveReactionViewControl(host: MeetingViewHost) : ViewControl<WebinarLiveReactionPresenter>, NoticeListener {
    private val line: TextView = host.rootView.findViewById(R.id.vc_meeting_reaction)
    private val send: View = host.rootView.findViewById(R.id.vc_meeting_reaction_send)
    private var presenter: WebinarLiveReactionPresenter? = null
    private var last: String? = null

    override fun setViewDependency(viewDependency: WebinarLiveReactionPresenter?) { presenter = viewDependency }

    override fun onPresenterCreate() {
        send.visibility = View.GONE
        presenter?.addWebinarListener(this)
        if (presenter?.isInWebinar() == true) presenter?.enableLiveReaction()
    }

    override fun onPresenterDestroy() {
        presenter?.removeWebinarListener(this)
        resetUi()
    }

    override fun onReaction(item: ReactionItem) {
        presenter?.addReaction(item)
        presenter?.onReactionCountChanged(presenter?.getLiveReactionCount() ?: 0)
    }

    fun addReaction(itemReaction: ReactionItem) {
        last = "${itemReaction.userName ?: itemReaction.userId} · ${itemReaction.reactionKey}"
        line.text = last
        line.visibility = View.VISIBLE
    }

    fun onReactionCountChanged(reactionMsgCount: Int) {
        if (reactionMsgCount > 0) line.text = "${last.orEmpty()} (${formatCountText(reactionMsgCount)})"
    }

    /** The count as shown: up to the limit, then the limit with a plus. */
    fun formatCountText(reactionMsgCount: Int): String =
        if (reactionMsgCount > COUNT_LIMIT) "$COUNT_LIMIT+" else reactionMsgCount.toString()

    fun resetUi() { line.visibility = View.GONE }

    fun clearState() {
        last = null
        resetUi()
    }

    fun onStart() { line.visibility = if (last == null) View.GONE else View.VISIBLE }

    fun isStarted(): Boolean = line.visibility == View.VISIBLE

    companion object {
        const val COUNT_LIMIT = 999
    }
}
