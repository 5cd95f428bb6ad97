/*
 * Declares the contract between a meeting settings screen and whoever drives it. The view exposes
 * language, interpreter, sharing and readiness queries, takes setters for visibility, the
 * interpretation guide, sketch binding, settings and role, and receives sketch loading events
 * through ISketchLoadListener.
 */
package interpretation

import android.view.View

import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.lark.setting.VideoChatSetting
import com.ss.android.vc.meeting.module.sketch.ISketchLoadListener
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

import interpreter.CompareInterpreterViewModel

interface MeetingSettingView : MvpBaseView, ISketchLoadListener {
    val languageType: LanguageType

    val isInterpreterSupported: Boolean

    val compareInterpreterViewModel: CompareInterpreterViewModel

    fun setShowing(isShow: Boolean)

    fun showInterpretationGuide(needShowInterpretationGuide: Boolean)

    fun bindSketchView(view: View)

    val interpretLanguage: LanguageType

    fun isInterpreterEnabled(): Boolean

    fun setVideoChatSetting(videoChatSetting: VideoChatSetting)

    fun setMeetingRole(role: ParticipantMeetingRole)

    val isSharingAllowed: Boolean

    val isMeetingReady: Boolean

    /**
     * Runs the other way, from view to its owner: asks for the participant settings panel with
     * quota, host and interpretation flags, dismisses settings, or reads the host, which may be
     * null.
     */
    interface MeetingSettingCallback : MvpListener, IconAdapterHost {
        fun showParticipantSetting(
            view: View?,
            isSuitQuota: Boolean,
            isHost: Boolean,
            isInterpretationMeeting: Boolean
        )

        fun dismissSetting()

        val host: Participant?
    }
}
