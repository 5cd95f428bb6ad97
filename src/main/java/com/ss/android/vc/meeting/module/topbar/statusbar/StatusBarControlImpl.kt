/*
 * Collects the status bar's states from the meeting service, the facade and the root control, then
 * pushes them all to the status bar's presenter in notifyChanged. The live flag, the audience
 * count and the minutes sequence id are held here, because they arrive from outside. The network
 * icon is derived from the quality that the MeetingStatusControl holds, using TopBarControl's
 * mapping.
 */
package com.ss.android.vc.meeting.module.topbar.statusbar

import aiusage.AiUsage
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.MeetingStatusControl
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.topbar.TopBarControl

/**
 * The status bar's control: reads the meeting's states that the status bar shows (recording,
 * transcribing, live, locked, interpreting, minutes, the network) and tells the status bar's
 * presenter when they change; the live stream tells it whether the meeting is live and to how many.
 */
class StatusBarControlImpl(meetingService: MeetingStateProvider, facade: StatusBarControl2) :
    MvpBasePresenter<StatusBarInfoView, StatusBarControl2>(meetingService, facade), StatusBarControl {
    /**
     * Set by the live stream. isLiving also counts the service's live flag.
     */
    private var living = false
    /**
     * The last count received, repeated by every notifyChanged.
     */
    private var audienceCount = 0
    /**
     * Sent as an empty string while null.
     */
    private var minutesSeqId: String? = null

    override fun getTAG(): String = "StatusBarControl"

    /**
     * Pushes every state once when the presenter starts.
     */
    override fun onPresenterCreate() = notifyChanged()

    override fun notifyChanged() {
        // Without a presenter listener, nothing is pushed.
        val listener = _getControlListener() ?: return
        listener.updateRecordingStatus(meetingService.recordingStatus)
        listener.updateTranscribeStatus(meetingService.transcribeStatus)
        listener.updateLocked(isLocked())
        listener.updateInterpretation(meetingService.isInterpreting)
        listener.updateMinutesStatus(isMinutesEnabled(), minutesSeqId.orEmpty())
        listener.updateAudienceCount(audienceCount)
        val icon = getNetworkIconType()
        listener.updateNetworkIcon(icon != TopBarControl.NetworkIconType.UNKNOWN, icon)
    }

    /**
     * Changing the live flag pushes every state again, not only the live one.
     */
    override fun updateIsLiving(isLiving: Boolean) {
        living = isLiving
        notifyChanged()
    }

    override fun updateAIUsage(aiUsage: AiUsage?) {
        _getControlListener()?.updateAIUsage(aiUsage)
    }

    /**
     * Unlike updateIsLiving, this pushes only the count.
     */
    override fun updateAudienceCount(count: Int) {
        audienceCount = count
        _getControlListener()?.updateAudienceCount(count)
    }

    override fun isCountdownShowing(): Boolean = controlFacade.isCountDownStarted() == true

    override fun isMinutesEnabled(): Boolean = meetingService.minutesStatus?.isOpen == true

    /** The top bar's signal for the network quality that the meeting status holds. */
    override fun getNetworkIconType(): TopBarControl.NetworkIconType {
        // A missing control or quality gives 0, which is then mapped by iconType like any other
        // quality.
        val quality = controlFacade.rootControl.getControl(MeetingStatusControl::class.java)?.getNetworkQualityInfo()?.quality ?: 0
        return TopBarControl.iconType(quality)
    }

    override fun getLanguageType(): LanguageType = controlFacade.getLanguageType() ?: LanguageType()

    override fun isLiving(): Boolean = living || meetingService.isLiveOn

    override fun isLocked(): Boolean = meetingService.videoChat?.videoChatSettings?.isLocked == true

    override fun isInterview(): Boolean = meetingService.meetingSource == VideoChat.MeetingSource.VC_FROM_INTERVIEW

    override fun isSharing(): Boolean = meetingService.sharingController?.isSharing() == true

    override fun getStatusBarHeight(): Int =
        controlFacade.rootControl.rootViewControl?.findViewControl(StatusBarView2::class.java)?.getStatusBarHeight() ?: 0

    override fun isFullScreen(): Boolean = meetingService.isFullScreen

    override fun getAudienceCount(): Int = audienceCount

    /**
     * With no id stored, a null seqId matches.
     */
    override fun isMinutesSeqMatch(seqId: String?): Boolean = seqId == minutesSeqId

    override fun setMinutesSeqId(seqId: String?) {
        minutesSeqId = seqId
    }

    override fun isHost(): Boolean = meetingService.hostHelper?.isHostOrCoHostSelf == true

    /**
     * Enabled only while the top bar is visible.
     */
    override fun isStatusBarEnabled(): Boolean = controlFacade.rootControl.topBar?.isTopBarVisible() == true

    /**
     * The top bar is refreshed every time. The status bar's states are pushed again only when
     * force is true.
     */
    override fun refreshTopBar(force: Boolean) {
        controlFacade.rootControl.topBar?.refreshStatus()
        if (force) notifyChanged()
    }

    /** The strip stays while the meeting is recorded or live, whatever else is shown. */
    override fun isPinned(): Boolean = isLiving() || meetingService.isRecordingActive
}
