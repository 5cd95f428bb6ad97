package com.ss.android.vc.meeting.module.lobby.receiveLobby

import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants

/**
 * What the receive-side lobby asks of its presenter about the lobby itself.
 */
class LobbyStateListenerHolder {
    interface InterpretationListener {
        fun isReceiveLobbyRequired(): Boolean
        fun isLobbyAuthorized(): Boolean
        fun getLobbyMode(): Int
        fun initLobbyView()
        fun onLobbyShown()
        fun showGuide(guideType: VideoChatGuideConstants.GuideType, mobileLandscape: Boolean?)
        fun showFloatingWindow()
        fun isFeatureEnabled(): Boolean
    }
}
