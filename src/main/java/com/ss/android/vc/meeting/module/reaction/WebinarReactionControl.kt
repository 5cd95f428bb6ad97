/*
 * Declares webinar live-reaction operations: turning live reactions on and off, registering a
 * WebinarLiveReactionViewControl as a listener, live state and count queries, and host and guest
 * permission checks. WebinarLiveReactionPresenter implements it.
 */
package com.ss.android.vc.meeting.module.reaction

import com.ss.android.vc.meeting.module.mvp.MeetingMvpView

interface WebinarReactionControl : MeetingMvpView {

    fun enableLiveReaction()

    fun addWebinarListener(webinarLiveReactionViewControl: WebinarLiveReactionViewControl)

    fun disableLiveReaction()

    fun isInWebinar(): Boolean

    fun removeWebinarListener(webinarLiveReactionViewControl: WebinarLiveReactionViewControl)

    fun getLiveReactionCount(): Int

    fun onStartLive()

    fun isLiveStreamOn(): Boolean

    fun isHost(): Boolean

    fun isGuestAllowed(): Boolean
}
