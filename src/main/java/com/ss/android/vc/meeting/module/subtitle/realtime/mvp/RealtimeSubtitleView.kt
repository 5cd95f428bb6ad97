/*
 * Defines the contract between a realtime subtitle view and its presenter and model, and holds no
 * implementation of its own. The outer interface lists what the view offers: attaching its
 * container to a content view, showing or clearing subtitles, dialogs, and callbacks for status,
 * language, display mode and participant changes. The nested presenter interface extends the model
 * interface and SubtitleModelDelegate, so a single presenter reference answers meeting,
 * participant, subtitle-state, sketch and follow queries. The contract fixes no call order, so
 * implementers decide it.
 */
package com.ss.android.vc.meeting.module.subtitle.realtime.mvp

import android.content.Context
import android.view.View
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.MeetingSubtitleData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.model.LobbyData
import com.ss.android.vc.meeting.module.bottombar.pad.PadBottomBarProvider
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.mvptemp.MvpTempComponent
import com.ss.android.vc.meeting.module.sketch.ISketchLoadListener
import com.ss.android.vc.meeting.module.subtitle.base.SubtitleBaseView
import com.ss.android.vc.mvpBase.MvpBaseView2
import com.ss.android.vc.mvpBase.ViewEvent
import meetingstate.MeetingInfo
import meetingstate.SharingController
import meeting.events.MeetingSession

/**
 * Also a sketch load listener, so every implementation must handle the callbacks declared by
 * ISketchLoadListener as well as the members below.
 */
interface RealtimeSubtitleView : MvpBaseView2, ISketchLoadListener {

    /**
     * Because it extends RealtimeSubtitleModel, every presenter implementation must also provide
     * all model queries. MeetingMvpView reaches it through two parents, and Kotlin merges these
     * into one supertype without conflict.
     */
    interface RealtimeSubtitlePresenter : MeetingMvpView, SubtitleModelDelegate, RealtimeSubtitleModel {

        fun setSubtitleHistoryVisible(isShowHistory: Boolean)

        fun isSubtitleMaskShown(): Boolean

        fun isSpeakingNow(): Boolean

        /**
         * Nullable, so callers must cope with there being no shared-screen data.
         */
        val screenSharedData: InMeetingData.ScreenSharedData?

        fun isRecordingSubtitle(): Boolean

        fun getRealtimeSubtitleStatus(): InMeetingData.SubtitleStatusData.Status

        fun selectParticipant(id: String?)

        val isSubtitleMuted: Boolean

        /**
         * Takes a nullable user and may return null, so lookups need a null check on both the
         * argument and the result.
         */
        fun findParticipant(user: ByteviewUser?): Participant?

        fun getDisplayMode(): DisplayMode

        fun isSubtitleOpened(): Boolean

        fun isCurrentUserHost(): Boolean

        fun isSubtitleSupportedHere(): Boolean

        fun hideSubtitleBar()

        fun setSubtitleEnabledState(isOn: Boolean)

        val participantRole: ParticipantRole?

        fun isSubtitleFlagSet(): Boolean?

        fun resetSubtitleView()

        fun isSubtitleTranslating(): Boolean

        fun showSubtitleSettingToast()

        fun showFunctionScene(context: Context, functionScene: String)

        fun onAiSummaryUpdate(duration: Long, content: MeetingAISummaryData?)

        fun trackPageAction(pageType: String, action: String)

        fun trackPageContent(pageType: String, action: String, contentType: String)

        fun dispatchViewEvent(ev: ViewEvent?)

        fun onSubtitleRouterAction()

        fun syncRouterState()
    }

    /**
     * Read-only meeting state the presenter exposes, covering participants, video chat, lobby,
     * session, configuration and subtitle flags.
     */
    interface RealtimeSubtitleModel : MeetingMvpView, SubtitleBaseView {

        fun isSubtitleTracking(): Boolean

        fun isSubtitleBlocked(): Boolean

        fun isRealtimeSubtitleOn(): Boolean

        fun getMaxLanguageCount(): Int

        fun isPrimaryLanguage(): Boolean

        fun getParticipants(): MutableList<Participant>

        fun getMvpTempModel(): MvpTempComponent

        fun getSubtitleDataProvider(): SharingController?

        fun getMeetingSource(): VideoChat.MeetingSource

        fun getSubtitleConfig(): MeetingInfo

        val isSubtitleFollowing: Boolean

        fun isSubtitleShowing(): Boolean

        fun getLobbyData(): LobbyData?

        fun getVideoChat(): VideoChat

        fun getSubtitleSessionModel(): MeetingSession

        fun getMeetingType(): VideoChat.Type?

    }


    fun getSubtitleContainer(): View

    fun attachSubtitleContainer(contentView: View)

    fun clearRealtimeSubtitle()

    /**
     * Accepts null, unlike setBottomBarProvider below, which requires a provider.
     */
    fun setPadBottomBarProvider(provider: PadBottomBarProvider?)

    fun detachSubtitleContainer(contentView: View)

    fun setPureModeLayout(isInPureMode: Boolean)

    /**
     * Takes the same parameters as requestAccess: a callback to run on success and a flag named
     * isForceRemote.
     */
    fun ensureRealtimeSubtitle(onSuccess: () -> Unit, isForceRemote: Boolean)

    fun hideRealtimeSubtitle()

    fun showAiSummary(content: MeetingAISummaryData)

    fun setBottomBarProvider(provider: PadBottomBarProvider)

    fun showTrialRemainingTime(remainTrialSecs: Long)

    fun showSettingDialog()

    fun scrollToLatestSubtitle()

    fun onSubtitleDataReceived(subtitleData: MeetingSubtitleData?)

    fun clearHistory()

    fun setSubtitleVisible(isShow: Boolean)

    fun requestAccess(onSuccess: () -> Unit, isForceRemote: Boolean)

    fun isLocked(): Boolean

    fun onSubtitleStatusChanged(subtitleStatusData: InMeetingData.SubtitleStatusData?)

    val isLandscape: Boolean

    /**
     * Both languages may be null. isFromMeetingInfoUpdate lets the view tell meeting-info pushes
     * apart from other callers, as onSubtitleShowStateChanged does.
     */
    fun onLanguageChanged(subtitleLang: String?, spokenLang: String?, isFromMeetingInfoUpdate: Boolean)

    fun showSettingToast()

    /**
     * Each flag selects one kind of dialog, so a caller can close settings, language and history
     * dialogs in any combination in one call.
     */
    fun dismissDialogs(isSetting: Boolean, isLanguage: Boolean, isHistory: Boolean)

    fun isTranslationEnabled(): Boolean

    fun setBarVisible(isShow: Boolean)

    fun onSubtitleEnd()

    fun refreshParticipants()

    fun hideLoading()

    fun setMaskerShown(isShow: Boolean)

    fun onSubtitleShowStateChanged(isOn: Boolean, isFromMeetingInfoUpdate: Boolean)

    /**
     * Both modes are nullable, so the view must handle a missing source or target mode.
     */
    fun onDisplayModeChange(src: DisplayMode?, dst: DisplayMode?)

    fun updateQuotaItemView(itemView: View?, isSuitQuota: Boolean)

    fun onParticipantsNameChanged()

    fun onTransformChanged(src: Int, dst: Int, event: Int)

}
