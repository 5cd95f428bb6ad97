/*
 * Drives the webinar-live top bar as a presenter: it listens to meeting-info, participant, audio,
 * network-quality and duration events, derives what the bar should show, and pushes each result to
 * the view listener from _getControlListener(). The duration listener is registered at
 * construction, while the meeting, audio, participant and connect-state listeners are added only
 * in showContent, so those sources report only after showContent has run. onDestroy removes all of
 * them. Cached fields let the topic, crossWithKa, external tag and visibility reach the view only
 * when they change. Visibility combines hostAudioEnabled with pureMode.
 */
package com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar

import android.text.TextUtils
import android.view.View

import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantSettings
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.meeting.model.util.ExternalTagUtil
import com.ss.android.vc.meeting.module.audio.AudioPresenter
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.topbar.TopBarControl
import com.ss.android.vc.meeting.module.topbar.TopBarDataProvider
import com.ss.android.vc.meeting.utils.ParticipantUtil
import com.ss.vc.base.platform.impl.Logger2

import webinar.WebinarService

import meetingstate.CallMeStateHolder
import meetingstate.MeetingInfo
import meetingstate.SharingController

/**
 * Implements WebinarLiveTopBarView itself, so calls such as showContent and enablePureMode arrive
 * here and are forwarded to the listener.
 */
class WebinarLiveTopBarControl(meetingServiceFacade: MeetingStateProvider, controlFacade: WebinarLiveTopBarDataProvider) :
    MvpBasePresenter<WebinarLiveTopBarView.WebinarLiveTopBarViewListener, WebinarLiveTopBarDataProvider>(
        meetingServiceFacade, controlFacade
    ), WebinarLiveTopBarView, SharingController.Listener, CallMeStateHolder.Listener, MeetingInfo.Listener, AudioPresenter.Listener, WeakNetworkListener {

    private val TAG = "WebinarLiveTopBarControl"

    /**
     * Last value read from the video chat. updateCrossWithKa compares against it and pushes only
     * changes.
     */
    private var crossWithKa = false

    /**
     * lastExternal and lastTag hold the last pair that was forwarded. A new query result reaches
     * the view only when either one differs.
     */
    private var lastExternal = false

    private var lastTag = ""

    /**
     * While true, updateEnabledState keeps the bar hidden.
     */
    private var pureMode = false

    /**
     * Written from two places. onAudioMuteChanged sets it to "not muted" when self is host, and
     * updateCameraStatus sets it to the host's camera not being muted. updateEnabledState reads
     * it.
     */
    private var hostAudioEnabled = false

    /**
     * Visibility last sent to setDisplayVisible. It starts false, so the first true result is
     * always pushed.
     */
    private var displayed = false

    private var topic: String? = null

    /**
     * True from the moment updateExternalTagRunnable is posted until the query callback in
     * updateExternalTag runs.
     */
    private var externalTagPending = false

    private val updateExternalTagRunnable = Runnable {
        updateExternalTag()
    }

    override fun getTAG(): String {
        return TAG
    }

    /**
     * Returns 0 when no view listener is attached.
     */
    fun getElapsedTime(): Long {
        return _getControlListener()?.getElapsedTime() ?: 0L
    }

    /**
     * Ignores the reported duration and formatted text and forwards the service's current
     * meetingTimeData instead. It is kept in a field so onDestroy can remove the same instance.
     */
    private val durationCallback = object : WebinarService.DurationListener {
        override fun onDurationChanged(durationMS: Long, formatTime: String) {
            _getControlListener()?.updateMeetingTime(getWebinarService().meetingTimeData)
        }
    }

    init {
        getWebinarService().addDurationListener(durationCallback)
    }

    private fun getWebinarService(): WebinarService {
        return meetingService.rtcSession.serviceRegistry().getService(WebinarService.key()) as WebinarService
    }

    /**
     * Maps weakType and quality info to a (show, icon) pair. Type 1 consults the quality:
     * excellent gives SINGLE1, good gives SINGLE2, and anything else, including null info, hides
     * the icon. Types 2 and 3 give SINGLE1 and SINGLE0 regardless of the info, and any other type
     * hides the icon. Example: weakType 1 with isExcellent false and isGood true yields (true,
     * SINGLE2).
     */
    private fun computeNetworkIcon(
        weakType: Int,
        weakNetworkState: WeakNetworkStrategy.NetworkQualityInfo?
    ): Pair<Boolean, TopBarControl.NetworkIconType> {
        return when (weakType) {
            1 -> when {
                weakNetworkState?.isExcellent == true ->
                    Pair(true, TopBarControl.NetworkIconType.SINGLE1)
                weakNetworkState?.isGood == true ->
                    Pair(true, TopBarControl.NetworkIconType.SINGLE2)
                else ->
                    Pair(false, TopBarControl.NetworkIconType.UNKNOWN)
            }
            2 -> Pair(true, TopBarControl.NetworkIconType.SINGLE1)
            3 -> Pair(true, TopBarControl.NetworkIconType.SINGLE0)
            else -> Pair(false, TopBarControl.NetworkIconType.UNKNOWN)
        }
    }

    /**
     * Undoes the registrations made in init and showContent.
     */
    override fun onDestroy() {
        super.onDestroy()
        getWebinarService().removeDurationListener(durationCallback)
        meetingService.removeInMeetingListener(this)
        val audioActionListener = meetingService.audioPresenter
        audioActionListener?.removeListener(this)
        meetingService.removeParticipantListener(this)
        controlFacade.rootControl.connectStateControl?.removeConnectStateListener(this)
    }

    override fun onParticipantsChanged(participants: List<Participant>) {
        updateParticipantCount(participants.size.toLong())
    }

    /** The RTC engine reported a network's quality: the icon shows the meeting status's. */
    override fun onNetworkQualityChanged(info: WeakNetworkStrategy.NetworkQualityInfo) {
        // The info argument is not read. The icon is recomputed from controlFacade's current
        // weakNetworkType and weakNetworkState.
        updateNetworkStatus()
    }

    override fun onInMeetingInfoUpdate(meetingInfo: VideoChatInMeetingInfo?) {
        val inMeetingInfo = meetingInfo
        val newTopic = inMeetingInfo?.getVideoChatSettings()?.getTopic()
        // A null topic is stored but not sent, so the view keeps its previous topic text.
        if (!TextUtils.equals(newTopic, topic)) {
            topic = newTopic
            val listener = _getControlListener()
            if (listener != null) {
                topic?.let {
                    listener.setTopic(it)
                }
            }
        }
        updateAudioStatusDisplay()
        updateCrossWithKa()
        // updateCameraStatus runs before updateEnabledState, which reads the hostAudioEnabled
        // value it has just set.
        updateCameraStatus()
        updateEnabledState()
    }

    override fun onMeetingExternalTagUpdate() {
        // Only one tag query is scheduled until the pending one has answered
        if (!externalTagPending) {
            externalTagPending = true
            ThreadUtils2.postOnUiThread(updateExternalTagRunnable)
        }
    }

    override fun onPresenterCreate() {
    }

    fun clearCallbacks() {

    }

    override fun onAudioMuteChanged(muted: Boolean) {
        // When self is not host the event is ignored, leaving hostAudioEnabled to
        // updateCameraStatus.
        if (isHost) {
            hostAudioEnabled = !muted
            _getControlListener()?.setMicEnabled(!muted)
            updateEnabledState()
        }
    }

    override fun showContent() {
        Logger2.info(getTAG(), "[showContent]", "")
        _getControlListener()?.showContent()

        // The initial network icon, participant count and audio status are computed here from
        // current state rather than waiting for a listener event.
        updateNetworkStatus()
        meetingService.addInMeetingListener(this)

        val audioActionListener = meetingService.audioPresenter
        audioActionListener?.addListener(this)

        meetingService.addParticipantListener(this)
        controlFacade.rootControl.connectStateControl?.addConnectStateListener(this)
        updateParticipantCount(controlFacade.getParticipantCount().toLong())

        updateAudioStatusDisplay()
    }

    override fun refreshTopBar() {
        _getControlListener()?.refreshTopBar()
    }

    override fun updateParticipantCount(participantCount: Long) {
        _getControlListener()?.updateParticipantCount(participantCount)
    }

    override fun updateNetworkStatus() {
        val mvpListener: TopBarDataProvider? = controlFacade
        // When controlFacade is null, the icon is left as it is.
        if (mvpListener != null) {
            val (netState, type) = computeNetworkIcon(
                mvpListener.weakNetworkType,
                mvpListener.weakNetworkState
            )
            showNetworkIcon(netState, type)
        }
    }

    fun isCrossWithKa(): Boolean {
        return crossWithKa
    }

    fun isLastExternal(): Boolean {
        return lastExternal
    }

    fun getLastTag(): String {
        return lastTag
    }

    private fun updateCrossWithKa() {
        val videoChat = meetingService.videoChat
        // A missing video chat counts as false. The view is told on the UI thread only when the
        // value changes.
        val newValue = videoChat?.getCrossWithKa() ?: false
        if (crossWithKa != newValue) {
            crossWithKa = newValue
            ThreadUtils2.runOnUiThread {
                _getControlListener()?.showCrossWithKa(newValue)
            }
        }
    }

    /**
     * Picks the first participant flagged as host. With no host, nothing is sent. A host that
     * fails isValidParticipant yields Hide. Otherwise the mode depends only on roles and
     * permission: a self that is host gets NoPermission when the host's microphone status is
     * NO_PERMISSION and SelfMuted otherwise, and a non-host self gets HostMuted.
     */
    private fun updateAudioStatusDisplay() {
        var displayMode = AudioStatusDisplayMode.Hide

        val r = meetingService.meetingInfo
        val list = r?.getParticipants()
        val hostInfo = list?.firstOrNull { it.is_host() }

        if (hostInfo != null) {
            if (ParticipantUtil.isValidParticipant(hostInfo)) {
                displayMode = if (isHost) {
                    if (hostInfo.getParticipantSettings()?.getMicrophoneStatus() ==
                        ParticipantSettings.EquipmentStatus.NO_PERMISSION
                    ) {
                        AudioStatusDisplayMode.NoPermission
                    } else {
                        AudioStatusDisplayMode.SelfMuted

                    }
                } else {
                    AudioStatusDisplayMode.HostMuted
                }
            }
            _getControlListener()?.showAudioStatus(displayMode)

        }
    }

    private fun updateExternalTag() {
        // The result arrives through the callback, which clears externalTagPending so the next tag
        // update can post another query. The cross flag is read fresh but is not part of the
        // change check, so a change to it alone is not pushed from here.
        ExternalTagUtil.queryExternalTag(meetingService.meetingInfo, meetingService.meetingId) { externalTag ->
            externalTagPending = false
            val isExternal = meetingService.isExternal
            val videoChat = meetingService.videoChat;
            val cross = videoChat?.getCrossWithKa() ?: false;
            if (lastExternal != isExternal || !TextUtils.equals(lastTag, externalTag)) {
                lastExternal = isExternal
                lastTag = externalTag
                ThreadUtils2.runOnUiThread {
                    _getControlListener()?.updateExternalTag(isExternal, cross, externalTag)
                }
            }
        }
    }

    private fun updateCameraStatus() {
        val r = meetingService.meetingInfo
        val list = r?.getParticipants()
        val hostInfo = list?.firstOrNull { it.is_host() }
        // A missing host or missing settings counts as camera muted, so hostAudioEnabled becomes
        // false and the bar can hide.
        val camera = hostInfo?.getParticipantSettings()?.isCameraMuted() ?: true
        hostAudioEnabled = !camera;
    }

    private fun showNetworkIcon(show: Boolean, iconType: TopBarControl.NetworkIconType) {
        _getControlListener()?.showNetworkIcon(show, iconType)
    }

    override fun enablePureMode() {
        pureMode = true
        _getControlListener()?.setPureMode(true)
    }

    override fun disablePureMode() {
        pureMode = false
        _getControlListener()?.setPureMode(false)
    }

    /**
     * False when self is unknown.
     */
    val isHost: Boolean
        get() {
            val self = meetingService.self
            return self?.is_host() ?: false
        }

    /**
     * Visibility is hostAudioEnabled && !pureMode. It is sent only when it differs from displayed,
     * unless force is true. Example: with hostAudioEnabled true, pureMode false and displayed
     * false, displayed becomes true and setDisplayVisible(true) is called; an identical second
     * call sends nothing.
     */
    fun updateEnabledState(force: Boolean = false) {
        val newValue = hostAudioEnabled && !pureMode;
        if (newValue != displayed || force) {
            displayed = newValue
            _getControlListener()?.setDisplayVisible(displayed)
        }
    }

    override fun getTopBarView(): View? {
        return _getControlListener()?.getTopBarView()
    }
}
