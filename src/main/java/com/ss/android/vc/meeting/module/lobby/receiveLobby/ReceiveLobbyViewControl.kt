/*
 * Drives one lobby TextView on the meeting screen that serves both the waiting notice and the
 * lobby guide, so whichever call comes last sets its text. The presenter, once set, is asked to
 * init the lobby view each time the notice shows.
 */
package com.ss.android.vc.meeting.module.lobby.receiveLobby

import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants
import com.ss.android.vc.meeting.module.mvp.ViewControl
import viewhost.MeetingViewHost

/**
 * The lobby notice on the meeting screen, shown while this device waits to be admitted, and the
 * lobby's guide.
 */
class ReceiveLobbyViewControl(host: MeetingViewHost) : ViewControl<ReceiveLobbyPresenter> {
    /**
     * Looked up at construction; the root view must hold this id, since a missing view fails the
     * non-null property.
     */
    private val lobbyView: TextView = host.rootView.findViewById(R.id.vc_meeting_lobby)
    private var presenter: ReceiveLobbyPresenter? = null

    override fun setViewDependency(viewDependency: ReceiveLobbyPresenter?) { presenter = viewDependency }

    override fun onPresenterCreate() {}

    override fun onPresenterDestroy() { lobbyView.visibility = View.GONE }

    fun showLobbyView() {
        presenter?.initLobbyView()
        lobbyView.setText(R.string.vc_lobby_waiting)
        lobbyView.visibility = View.VISIBLE
    }

    fun hideLobbyView() { lobbyView.visibility = View.GONE }

    fun showGuideTip(guideType: VideoChatGuideConstants.GuideType, mobileLandscape: Boolean?) {
        if (guideType == VideoChatGuideConstants.GuideType.LOBBY) {
            lobbyView.setText(R.string.vc_lobby_guide)
            lobbyView.visibility = View.VISIBLE
        }
    }
}
