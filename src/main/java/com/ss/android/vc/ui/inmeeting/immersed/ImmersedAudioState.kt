/*
 * Declares an MVP view contract for querying microphone, audio, video and pad state.
 */
package com.ss.android.vc.ui.inmeeting.immersed

import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.mvpBase.MvpBaseView2

interface ImmersedAudioState : MvpBaseView2 {

    interface ImmersedAudioStateView : MeetingMvpView {

        /**
         * Nullable results need handling apart from false.
         */
        fun isMicEnabled(): Boolean?

        fun isAudioMuted(): Boolean?

        fun isVideoMuted(): Boolean?

        fun isPadForbidden(): Boolean?

    }
}
