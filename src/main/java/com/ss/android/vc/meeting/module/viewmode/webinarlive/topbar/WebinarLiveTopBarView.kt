/*
 * Defines both directions of the webinar-live top bar's presenter contract. WebinarLiveTopBarView
 * lists the calls the presenter accepts: pure-mode toggles, showing content, audio mute, network
 * and participant updates, and refresh. The nested WebinarLiveTopBarViewListener lists what the
 * presenter pushes to the displayed bar, namely visibility, audio status mode, network icon,
 * participant count, microphone state, external tag, meeting time and topic, plus the elapsed time
 * it reads back.
 */
package com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar

import android.view.View

import com.ss.android.vc.meeting.module.topbar.TopBarControl
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

import breakouttimer.BreakoutRoomInfoProvider

interface WebinarLiveTopBarView : MvpBaseView {
    fun enablePureMode()

    fun disablePureMode()

    fun getTopBarView(): View?

    fun showContent()

    fun onAudioMuteChanged(muted: Boolean)

    fun updateNetworkStatus()

    fun refreshTopBar()

    fun updateParticipantCount(participantCount: Long)

    interface WebinarLiveTopBarViewListener : MvpListener {
        fun setDisplayVisible(visible: Boolean)

        fun getTopBarView(): View?

        fun showAudioStatus(displayMode: AudioStatusDisplayMode)

        fun showCrossWithKa(crossWithKa: Boolean)

        fun updateParticipantCount(participantCount: Long)

        fun showNetworkIcon(show: Boolean, iconType: TopBarControl.NetworkIconType)

        fun getElapsedTime(): Long

        fun setMicEnabled(enabled: Boolean)

        fun showContent()

        fun setPureMode(pureMode: Boolean)

        fun updateExternalTag(isExternal: Boolean, crossWithKa: Boolean, externalTag: String)

        fun updateMeetingTime(meetingTimeData: BreakoutRoomInfoProvider?)

        fun setTopic(topic: String?)

        fun refreshTopBar()
    }
}
