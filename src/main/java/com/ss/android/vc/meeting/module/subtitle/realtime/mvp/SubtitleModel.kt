/*
 * Holds the realtime subtitles' state for one meeting and keeps it in step with MeetingServer.
 * Turning subtitles on or off asks the server, and its answer goes through updateSubtitleStatus,
 * the one place that flips the on flag, switches the voiceprint, counts openings and starts or
 * stops a one-second tick that polls the trial time and switches subtitles off when it runs out.
 * Pushed subtitles are moved to the main thread, kept only while subtitles are on and in rising
 * sequence order, and added to the history. Most other members read this state, the trial time or
 * the meeting service, and changes are told to the presenter set by bindModelDelegate.
 */
package com.ss.android.vc.meeting.module.subtitle.realtime.mvp

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.InMeetingData.SubtitleStatusData.Status
import com.ss.android.vc.entity.MeetingSubtitleData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.SubtitleLanguage
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.subtitle.GetSubtitleSettingEntity
import com.ss.android.vc.entity.subtitle.VideoChatSubtitleSetting
import com.ss.android.vc.lark.setting.VideoChatSetting
import com.ss.android.vc.meeting.model.LobbyData
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.mvptemp.MvpTempComponent
import com.ss.android.vc.meeting.module.subtitle.spokenlanguage.userlanguage.SubtitleUserSpokenLangVM
import com.ss.android.vc.meeting.utils.ParticipantUtil
import callback.HandsUpCallback
import callback.MeetingError
import com.ss.vc.base.platform.impl.Logger2
import meeting.events.MeetingSession
import meetingstate.MeetingInfo
import meetingstate.SharingController
import vcserver.MeetingServer

/**
 * The model of the meeting's realtime subtitles: whether they are on (as the server answers, within
 * their trial), the trial's remaining seconds ticking while they are on, the subtitles received (the
 * history), whether the history is open, and the languages. It tells its presenter of each change, and
 * the voiceprint of each piece's speaker.
 */
class SubtitleModel(meetingService: MeetingStateProvider, voiceprint: SubtitleVoiceprintController?) :
    MvpBasePresenter<SubtitleView.SubtitlePresenter, SubtitleVoiceprintController>(meetingService, voiceprint),
    SubtitleView, RealtimeSubtitleView.RealtimeSubtitleModel, RealtimeSubtitleControl {
    /**
     * Created with the meeting service's breakout room id; holds the on flag, the server status,
     * the last sequence number, the history-open flag, the cached setting entity and the spoken
     * language.
     */
    private val roomState = SubtitleRoomState(breakoutRoomId = meetingService.breakoutRoomId)
    /**
     * Grows with each accepted subtitle until clearSubtitles; while it is empty and subtitles are
     * on, isSubtitleLoading answers true.
     */
    private val history = mutableListOf<MeetingSubtitleData>()
    /**
     * The tick and pushed subtitles both run on the main thread through this handler, so they
     * never run at the same time.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            val remainTrialSecs = MeetingServer.subtitleTrialRemaining(meetingService.meetingId)
            _getControlListener()?.showTrialRemaining(remainTrialSecs)
            // At zero the subtitles are turned off and the tick is not posted again; otherwise it
            // runs again in a second. With 2 seconds left it shows 2, then 1, then 0 and stops.
            if (remainTrialSecs == 0L) setSubtitleShow(false) else handler.postDelayed(this, 1000)
        }
    }
    private var subtitleSetting = VideoChatSubtitleSetting()
    private val videoChatSetting = VideoChatSetting()
    private val spokenLanguageItems = mutableListOf<SubtitleUserSpokenLangVM>()
    private val participantLanguages = mutableMapOf<String, SubtitleLanguage>()
    /**
     * Starts as the first language the server lists; first() throws if that list is empty.
     */
    private var meetingLanguage = MeetingServer.subtitleLanguages.first()
    /**
     * Follows the on state on each status change, and setSubtitleVisible can change it in between.
     */
    private var displayed = false
    var recording = false
        private set
    var selectedParticipantId: String? = null
        private set
    var isSubtitleMaskShow = false

    /** How many times the subtitles were turned on. */
    var openCount = 0
        private set

    val isSubtitleMuted: Boolean get() = isSubtitleMaskShow

    override fun getTAG() = "SubtitleModel"

    override fun onDestroy() {
        // The pending tick is removed first so it cannot poll the server after destroy.
        handler.removeCallbacks(tick)
        super.onDestroy()
    }

    /** Asks the server to turn the subtitles on or off; it answers with their status. */
    fun setSubtitleShow(isOn: Boolean) {
        // Asking for the current state does nothing; otherwise the server's answer takes the same
        // path as a status update.
        if (isOn != roomState.isSubtitleOn) updateSubtitleStatus(MeetingServer.setSubtitleOn(meetingService.meetingId, isOn))
    }

    /** A subtitle that the server pushes to the meeting (through the meeting session), taken on the main thread. */
    fun onSubtitlePushed(data: MeetingSubtitleData) {
        // Posts keep the order in which pushes arrived.
        handler.post { onSubtitle(data) }
    }

    private fun onSubtitle(data: MeetingSubtitleData) {
        // With lastSegId 5, pieces with seq 3 or 5 are dropped and seq 6 is kept; everything is
        // dropped while subtitles are off.
        if (!roomState.isSubtitleOn || data.seq <= roomState.lastSegId) return
        roomState.lastSegId = data.seq
        history.add(data)
        // The voiceprint controller hears the speaker before the presenter gets the piece.
        data.speaker?.let { controlFacade?.onSpeakerChanged(it) }
        _getControlListener()?.onSubtitleDataReceived(data)
    }

    fun setSubtitleHistoryVisible(isShowHistory: Boolean) {
        roomState.isHistoryOpen = isShowHistory
        // The subtitle bar hides while the history is open and comes back when it closes.
        _getControlListener()?.setSubtitleBarVisible(!isShowHistory)
        if (isShowHistory) _getControlListener()?.scrollToLatestSubtitle()
    }

    fun selectParticipant(id: String?) {
        selectedParticipantId = id
    }

    fun isSpeaking(): Boolean = meetingService.isSpeaking

    /** Whether the subtitles reuse the meeting's speech recognition task; null until the server tells. */
    fun getSubtitleFlag(): Boolean? = roomState.isReuseAsrTask

    fun getRealtimeSubtitleStatus(): Status = roomState.status

    fun showFunctionScene(context: Context, functionScene: String) = openSubtitleSettingsPage(context, functionScene)

    fun isCurrentUserHost(): Boolean = ParticipantUtil.isHost(meetingService.meetingId)

    override fun clearSubtitles() {
        history.clear()
        _getControlListener()?.clearSubtitleHistory()
    }

    override fun refreshSubtitleSetting() = fetchSubtitleSetting(object : HandsUpCallback<GetSubtitleSettingEntity> {
        override fun onSuccess(data: GetSubtitleSettingEntity?) {
            data?.let { _getControlListener()?.onSubtitleSettingLoaded(it) }
        }

        override fun onError(error: MeetingError) {
            Logger2.error(getTAG(), "[refreshSubtitleSetting]", error.toString())
        }
    }, true)

    /**
     * True only when a spoken language is set and differs from the meeting language: meeting en
     * with spoken ja gives true, no spoken language gives false.
     */
    override fun isTranslationEnabled(): Boolean = roomState.lastGlobalSpokenLanguage.let { it != null && it != meetingLanguage.language }

    override fun doChangeSubtitleOnOff(isOn: Boolean, fromAI: Boolean) = setSubtitleShow(isOn)

    /**
     * Falls back to the own user when no participant is host.
     */
    override fun getHostUser(): ByteviewUser = meetingService.participants.firstOrNull { it.is_host() }?.user ?: meetingService.selfUser

    override fun getCurrentLanguage(): SubtitleLanguage = meetingLanguage

    override fun getSubtitleSettingEntity(): GetSubtitleSettingEntity? = roomState.subtitleSettingEntity

    override fun fetchSubtitleSetting(callback: HandsUpCallback<GetSubtitleSettingEntity>, isForceRemote: Boolean) {
        // The cached entity is reused unless a remote fetch is forced, as refreshSubtitleSetting
        // does; otherwise a new entity is built from the meeting and spoken languages and cached.
        val setting = roomState.subtitleSettingEntity.takeUnless { isForceRemote }
            ?: GetSubtitleSettingEntity(meetingLanguage.language, roomState.lastGlobalSpokenLanguage).also { roomState.subtitleSettingEntity = it }
        callback.onSuccess(setting)
    }

    override fun isSubtitleSupported(): Boolean = getSubtitlePermission() != VideoChatSubtitleSetting.SubtitlePermission.DENIED

    override fun getVideoChatSetting(): VideoChatSetting = videoChatSetting

    override fun isSubtitleFeatureEnabled(): Boolean = isSubtitleSupported()

    /** Runs onSuccess only while the subtitles' trial lasts. */
    override fun ensureSubtitleEnabled(onSuccess: () -> Unit) {
        if (isSubtitleSupported()) onSuccess()
    }

    /**
     * Only trial time decides: any time left gives TRIAL, none gives DENIED, so the checks built
     * on isSubtitleSupported follow the trial.
     */
    override fun getSubtitlePermission(): VideoChatSubtitleSetting.SubtitlePermission =
        if (MeetingServer.subtitleTrialRemaining(meetingService.meetingId) > 0) VideoChatSubtitleSetting.SubtitlePermission.TRIAL
        else VideoChatSubtitleSetting.SubtitlePermission.DENIED

    override fun updateSubtitleSetting(videoChatSetting: VideoChatSubtitleSetting) {
        subtitleSetting = videoChatSetting
    }

    override fun addSpokenLanguageItem(item: SubtitleUserSpokenLangVM) {
        spokenLanguageItems.add(item)
    }

    override fun setSubtitleRecording(recording: Boolean) {
        this.recording = recording
    }

    override fun isCaptionSupported(): Boolean = isSubtitleSupported()

    /**
     * A null drops out and equal languages merge: meeting en with spoken en gives a set of one.
     */
    override fun getSelectedLanguages(): Set<String> = setOfNotNull(meetingLanguage.language, roomState.lastGlobalSpokenLanguage)

    override fun setMeetingLanguage(meetingLang: SubtitleLanguage) {
        // Goes through onLanguageChanged with the own unique id, so a local change and a reported
        // one update the same state.
        onLanguageChanged(meetingService.uniqueId, meetingLanguage, meetingLang)
    }

    override fun getSupportedLanguages(): MutableList<SubtitleLanguage> = MeetingServer.subtitleLanguages.toMutableList()

    override fun isSpokenLanguageSet(): Boolean = roomState.lastGlobalSpokenLanguage != null

    override fun getLanguageNameMap(): Map<String, String> = MeetingServer.subtitleLanguages.associate { it.language to it.name }

    override fun isSubtitleEditable(): Boolean = isCurrentUserHost()

    /** The status as the server tells it: on or off, with the trial left; the trial ticks while on. */
    override fun updateSubtitleStatus(subtitleStatusData: InMeetingData.SubtitleStatusData) {
        val isOn = subtitleStatusData.status == Status.OPEN
        roomState.status = subtitleStatusData.status
        val listener = _getControlListener()
        // The status carries the trial left, which the view shows from it.
        listener?.onSubtitleStatusChanged(subtitleStatusData)
        // The listener hears every status, but the rest runs only when the on state actually
        // changes.
        if (isOn == roomState.isSubtitleOn) return
        roomState.isSubtitleOn = isOn
        displayed = isOn
        controlFacade?.handleVoiceprintOff(isOn)
        // Any pending tick is removed before a new one is posted, so at most one tick is queued.
        handler.removeCallbacks(tick)
        if (isOn) {
            // openCount rises on each switch from off to on, not on repeated OPEN statuses.
            openCount++
            handler.postDelayed(tick, 1000)
        }
        listener?.onSubtitleShowChanged(isOn, false)
        if (!isOn) listener?.onSubtitleEnded()
    }

    override fun getSubtitleStatus(): Status = roomState.status

    override fun isSubtitleAvailable(): Boolean = isSubtitleSupported()

    override fun showSubtitleHistory(fromAI: Boolean) = setSubtitleHistoryVisible(true)

    override fun onLanguageChanged(uniqueId: String, lastLang: SubtitleLanguage, curLang: SubtitleLanguage) {
        meetingLanguage = curLang
        // A cached setting entity is updated in place so the next fetch returns the new language.
        roomState.subtitleSettingEntity?.subtitleLanguage = curLang.language
        _getControlListener()?.onSubtitleLanguageChanged(curLang.name, roomState.lastGlobalSpokenLanguage, false)
    }

    override fun isSubtitleLoading(): Boolean = roomState.isSubtitleOn && history.isEmpty()

    override fun setSubtitleVisible(isShow: Boolean) {
        displayed = isShow
        _getControlListener()?.setSubtitleVisibility(isShow)
    }

    override fun isSubtitleDisplayed(): Boolean = displayed

    override fun onSubtitleStopped() = setSubtitleShow(false)

    /** The subtitle entry of the more panel shows whether the trial still allows the subtitles. */
    override fun attachSubtitleView(itemView: View) {
        _getControlListener()?.updateQuotaItem(itemView, isSubtitleSupported())
    }

    override fun bindModelDelegate(modelDelegate: SubtitleView.SubtitlePresenter) = setControlListener(modelDelegate)

    override fun updateParticipantLanguage(uuid: String, language: SubtitleLanguage, participantList: MutableList<ByteviewUser>) {
        participantLanguages[uuid] = language
    }

    override fun isSubtitleEnabled(): Boolean = roomState.isSubtitleOn

    override fun isSpeakerIdentified(): Boolean = controlFacade?.isVoiceprintOn() ?: false

    override fun getSubtitleInfo(): VideoChatSubtitleSetting.SubtitleInfo = subtitleSetting.subtitleInfo

    override fun isSubtitleReady(): Boolean = roomState.status == Status.OPEN

    override fun isSubtitleRunning(): Boolean = roomState.isSubtitleOn

    override fun isSubtitleStarted(): Boolean = roomState.lastSegId != Long.MIN_VALUE

    override fun openSubtitleSettingsPage(context: Context, functionScene: String) {
        _getControlListener()?.showSubtitleSettingDialog()
    }

    override fun resetSubtitle() {
        // Once the server's answer turns subtitles off, later pushes are dropped, so the cleared
        // history stays empty.
        setSubtitleShow(false)
        clearSubtitles()
    }

    override fun isSubtitleTracking(): Boolean = roomState.isHistoryOpen

    override fun isSubtitleBlocked(): Boolean = !isSubtitleSupported()

    override fun isRealtimeSubtitleOn(): Boolean = roomState.isSubtitleOn

    override fun getMaxLanguageCount(): Int = MeetingServer.subtitleLanguages.size

    /**
     * True when the meeting language equals the first language the server lists, the one it starts
     * with.
     */
    override fun isPrimaryLanguage(): Boolean = meetingLanguage == MeetingServer.subtitleLanguages.first()

    /**
     * A new list, so changes by the caller do not reach the meeting service's list.
     */
    override fun getParticipants(): MutableList<Participant> = meetingService.participants.toMutableList()

    override fun getMvpTempModel(): MvpTempComponent = meetingService.mvpTempComponent

    override fun getSubtitleDataProvider(): SharingController? = meetingService.sharingController

    override fun getMeetingSource(): VideoChat.MeetingSource = meetingService.meetingSource

    override fun getSubtitleConfig(): MeetingInfo = meetingService.meetingInfo

    override val isSubtitleFollowing: Boolean get() = meetingService.isFollowing

    override fun isSubtitleShowing(): Boolean = displayed

    override fun getLobbyData(): LobbyData? = meetingService.meetingSession.meetingStore.lobbyData

    override fun getVideoChat(): VideoChat = meetingService.videoChat

    override fun getSubtitleSessionModel(): MeetingSession = meetingService.meetingSession

    override fun getMeetingType(): VideoChat.Type? = meetingService.meetingType
}
