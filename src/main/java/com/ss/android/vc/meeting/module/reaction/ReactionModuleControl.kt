/*
 * Declares the reaction calls made from outside the presenter: sending by key, registering notice
 * listeners, hands-up updates, count limits and visibility checks. It also inherits the router
 * queries through ReactionRouter. ReactionPresenter implements it by forwarding each call to its
 * control.
 */
package com.ss.android.vc.meeting.module.reaction

import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import notice.NoticeListener
import meeting.events.MeetingSession

interface ReactionModuleControl : ReactionRouter, MeetingMvpView {

    fun getMeetingModule(): MeetingSession?

    fun addReactionListener(listener: NoticeListener)

    fun sendReaction(reactionKey: String, firstLineOrDetailPanel: Boolean, location: String)

    fun removeReactionListener(listener: NoticeListener)

    fun getReactionCountLimit(): Int

    fun updateHandsUp(isHandsUp: Boolean, isStepUp: Boolean, handsUpEmojiKey: String?, isHandsUpKeyChanged: Boolean)

    fun sendReactionKey(reactionKey: String, firstLineOrDetailPanel: Boolean, location: String)

    fun canShowReaction(): Boolean

    fun setMaxCount(num: Int)
}
