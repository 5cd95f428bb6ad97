/*
 * Declares everything the status bar needs from its host. It exposes meeting state flags and
 * counts, such as locking, recording, transcription, minutes, sharing, network and audience. It
 * also provides actions to show or dismiss popups, guides, panels and overlays. Implementations
 * answer both reads and UI requests, and the status bar view holders report their swaps back
 * through the two view-holder callbacks.
 */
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
    val isLocked: Boolean
    val minutesCount: Int
    fun showPopup(anchor: View?, isMobileLandscape: Boolean)
    fun dismissGuide()
    fun setSafeMargin(safeMargin: Int)
    /**
     * This flag and recordFlag are nullable, so they can report an unknown state, while the other
     * recording and transcribing flags are plain booleans.
     */
    val transcribeFlag: Boolean?
    val recordFlag: Boolean?
    fun hideGuide()
    val isHost: Boolean
    val isInterview: Boolean
    /**
     * Unlike the flags above, recordingStatus is never null.
     */
    val recordingStatus: InMeetingData.RecordMeetingData.RecordingStatus
    fun reportClick(clickStr: String)
    val isSpeaking: Boolean
    fun showGuideTip(anchorView: View, guideType: GuideType, mobileLandscape: Boolean)
    fun refreshTopBar(force: Boolean)
    val currentMode: ViewModeControl.ViewMode
    val isTranscribing: Boolean
    val isMuted: Boolean
    val meetingDuration: Long?
    val isRecordingMeeting: Boolean
    fun showAnchoredPanel(anchorView: View, shouldPendingImmerse: Boolean)
    /**
     * Tests a possibly null minutes sequence id, the same kind of value that setMinutesSeqId
     * accepts.
     */
    fun isMinutesSeqMatch(seqId: String?): Boolean
    fun dismissOverlay()
    fun setMinutesSeqId(seqId: String?)
    val audienceCount: Int
    /**
     * Takes the same arguments as showAnchoredPanel: a non-null anchor and a flag for deferring
     * immersive mode.
     */
    fun showAnchor(anchorView: View, shouldPendingImmerse: Boolean)
    val statusBarHeight: Int
    val topBarHeight: Int
    fun showAtAnchor(anchorView: View?)
    val isMeetingInProgress: Boolean
    fun showPanel(view: View)

    /** The meeting AI's entry on the status bar was tapped. */
    fun showMyAiView(view: View)
    /**
     * Has the same signature as showPopup, and the anchor may be null.
     */
    fun showPopupAt(anchor: View?, isMobileLandscape: Boolean)
    fun dismissAll()
    fun isPinned(): Boolean
    val isCountdownShowing: Boolean
    val isInterpreting: Boolean
    val selectedLanguage: LanguageType?
    val isLandscape: Boolean
    val isCameraOn: Boolean
    val isStatusBarEnabled: Boolean
    val isAudioMuted: Boolean
    val isLiving: Boolean
    val networkIconType: TopBarControl.NetworkIconType?
    val meetingSource: VideoChat.MeetingSource?
    val isFullScreen: Boolean
    val isVisible: Boolean
    val isSharing: Boolean
    val isRecordingPaused: Boolean
    val isMinutesEnabled: Boolean
    val displayLanguage: LanguageType?
    val aiUsage: AiUsage?
    val participantRole: ParticipantRole?
    val isRecordingEnabled: Boolean
    val isMinutesOn: Boolean
    /**
     * Accepts a null activity.
     */
    fun attachActivity(activity: Activity?)
    val videoChat: VideoChat?
    fun getI18nTip(): Pair<Boolean, Pair<String, VcI18nKeyInfo?>>?
    fun onViewHolderChanged(currentViewHolder: StatusBarViewHolder?, lastViewHolder: StatusBarViewHolder?)
    fun onViewHolderSwitched(currentViewHolder: StatusBarViewHolder?, lastViewHolder: StatusBarViewHolder?)
}
