package com.ss.android.vc.meeting.module.topbar.statusbar

import android.app.Activity
import android.view.View
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants.GuideType
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.topbar.TopBarControl
import com.ss.android.vc.meeting.module.topbar.statusbar.viewholder.StatusBarViewHolder
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import kotlin.Pair
import aiusage.AiUsage

interface StatusBarDependencies : MeetingMvpView {
    fun isLocked(): Boolean
    fun getMinutesCount(): Int
    fun showPopup(anchor: View?, isMobileLandscape: Boolean)
    fun dismissGuide()
    fun setSafeMargin(safeMargin: Int)
    /**
     * Both flags return Boolean?, so null is a third state and must not be treated as false.
     */
    fun getTranscribeFlag(): Boolean?
    fun getRecordFlag(): Boolean?
    fun hideGuide()
    fun isHost(): Boolean
    fun isInterview(): Boolean
    fun getRecordingStatus(): InMeetingData.RecordMeetingData.RecordingStatus
    fun reportClick(clickStr: String)
    fun isSpeaking(): Boolean
    fun showGuideTip(anchorView: View, guideType: GuideType, mobileLandscape: Boolean)
    fun refreshTopBar(force: Boolean)
    fun getCurrentMode(): ViewModeControl.ViewMode
    fun isTranscribing(): Boolean
    fun isMuted(): Boolean
    fun getMeetingDuration(): Long?
    fun isRecordingMeeting(): Boolean
    /**
     * Several anchor methods share similar signatures; only some take shouldPendingImmerse or
     * isMobileLandscape.
     */
    fun showAnchorView(anchorView: View, shouldPendingImmerse: Boolean)
    /**
     * Sequence ids are checked here against the value stored by setMinutesSeqId.
     */
    fun isMinutesSeqMatch(seqId: String?): Boolean
    fun dismissOverlay()
    fun setMinutesSeqId(seqId: String?)
    fun getAudienceCount(): Int
    fun showAnchor(anchorView: View, shouldPendingImmerse: Boolean)
    fun getStatusBarHeight(): Int
    fun getTopBarHeight(): Int
    fun showAtAnchor(anchorView: View?)
    fun isMeetingInProgress(): Boolean
    fun hideAnchor(view: View)
    fun showPopupAt(anchor: View?, isMobileLandscape: Boolean)
    fun dismissAll()
    fun isPinned(): Boolean
    fun isCountdownShowing(): Boolean
    fun isInterpreting(): Boolean
    /**
     * Language, network icon, meeting source, AI usage and role getters are nullable and need null
     * handling.
     */
    fun getSelectedLanguage(): LanguageType?
    fun isLandscape(): Boolean
    fun isCameraOn(): Boolean
    fun isEnterprise(): Boolean
    fun isAudioMuted(): Boolean
    fun isLiving(): Boolean
    fun getNetworkIconType(): TopBarControl.NetworkIconType?
    fun getMeetingSource(): VideoChat.MeetingSource?
    fun isFullScreen(): Boolean
    fun isVisible(): Boolean
    fun isSharing(): Boolean
    fun isRecordingPaused(): Boolean
    fun isMinutesEnabled(): Boolean
    fun getDisplayLanguage(): LanguageType?
    fun getAIUsage(): AiUsage?
    fun getParticipantRole(): ParticipantRole?
    fun isRecordingEnabled(): Boolean
    fun isInterpretationOn(): Boolean
    fun attachActivity(activity: Activity?)
    fun getVideoChat(): VideoChat?
    fun getI18nTip(): Pair<Boolean, Pair<String, VcI18nKeyInfo?>>?
    fun bindViewHolder(currentViewHolder: StatusBarViewHolder, lastViewHolder: StatusBarViewHolder?)
    fun switchViewHolder(currentViewHolder: StatusBarViewHolder, lastViewHolder: StatusBarViewHolder?)
}
