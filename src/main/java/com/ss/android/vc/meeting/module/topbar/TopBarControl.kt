package com.ss.android.vc.meeting.module.topbar

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import breakouttimer.BreakoutRoomInfoProvider
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.meeting.module.MeetingStatusControl
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType

/**
 * The top bar's control: reads the meeting (topic, external tag, the breakout room's time, the
 * network's quality) and tells the top bar's presenter. The other modules reach the top bar through
 * it (as TopBarView), and the top bar's data provider reads the meeting status from it.
 */
class TopBarControl(meetingService: MeetingStateProvider, dataProvider: TopBarDataProvider) :
    MvpBasePresenter<TopBarView.TopBarViewControl2, TopBarDataProvider>(meetingService, dataProvider),
    TopBarView, MeetingStatusControl, WeakNetworkListener {

    /** The signal shown for a weak network, from no signal (SINGLE0) up; UNKNOWN shows none. */
    enum class NetworkIconType { UNKNOWN, SINGLE0, SINGLE1, SINGLE2 }

    private var visible = true
    private var activity: Activity? = null
    private var networkQuality = WeakNetworkStrategy.NetworkQualityInfo("", 0)

    override fun getTAG(): String = "TopBarControl"

    override fun onPresenterCreate() {
        controlFacade.rootControl.connectStateControl?.addConnectStateListener(this)
        _getControlListener()?.initView()
        refreshStatus()
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    /** Shows the meeting as it is now: topic, tags, time and network. */
    override fun refreshStatus() {
        val listener = _getControlListener() ?: return
        listener.setTopic(meetingService.meetingTopic)
        listener.updateMeetingType(meetingService.isExternal, meetingService.videoChat?.crossWithKa == true, "")
        listener.updateTime(getTimeData())
        updateWeakNetworkView(networkQuality.quality)
    }

    fun getTimeData(): BreakoutRoomInfoProvider? = controlFacade.rootControl.breakoutRoomControl?.getCountdownTime()

    fun getDisplayName(): String? = meetingService.meetingTopic

    fun updateTopBarState() {
        _getControlListener()?.setTopBarVisible(visible)
    }

    fun updateMeetingInfo() {
        _getControlListener()?.setTopic(meetingService.meetingTopic)
    }

    fun dismissRecord() {
        controlFacade.rootControl.recordingViewControl?.closeRecordingView()
    }

    override fun showTopBar() {
        visible = true
        _getControlListener()?.showTopBar()
    }

    override fun hideTopBar() {
        visible = false
        _getControlListener()?.hideTopBar()
    }

    override fun setTopBarVisible(show: Boolean) {
        visible = show
        _getControlListener()?.setTopBarVisible(show)
    }

    override fun isTopBarVisible(): Boolean = visible

    override fun updateViewMode(viewMode: ViewModeControl.ViewMode?, isInFocus: Boolean?) {
        _getControlListener()?.updateViewMode(viewMode, isInFocus)
    }

    override fun updateRole(role: ParticipantMeetingRole?) {
        role?.let { _getControlListener()?.updateRole(it) }
    }

    override fun getControlView(type: ControlType?): View? = _getControlListener()?.getControlView(type)

    override fun updateTime(timeData: BreakoutRoomInfoProvider?) {
        _getControlListener()?.updateTime(timeData)
    }

    override fun attachToAnchor(anchorView: View?) {
        _getControlListener()?.attachToAnchor(anchorView)
    }

    override fun getTopBarView(): View? = _getControlListener()?.getTopBarView()

    override fun release() {
        controlFacade.rootControl.connectStateControl?.removeConnectStateListener(this)
        activity = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        _getControlListener()?.onConfigurationChanged(newConfig)
    }

    override fun attachToActivity(activity: Activity?) {
        this.activity = activity
        refreshStatus()
    }

    override fun refreshViews() {
        _getControlListener()?.refreshViews()
    }

    override fun updateLayoutState() = refreshViews()

    override fun showMeetingInfo() {
        controlFacade.rootControl.meetingDetailsCallback?.onDetailsExpanded()
    }

    /** Shows the top bar above the anchor (the bottom bar's container). */
    override fun showAboveAnchor(activity: Activity?, anchor: View?) {
        this.activity = activity ?: this.activity
        attachToAnchor(anchor)
        showTopBar()
    }

    /** A weak network (quality from WEAK_QUALITY) shows its signal, fewer bars the worse it is. */
    override fun updateWeakNetworkView(weakType: Int, byInitView: Boolean) {
        val type = iconType(weakType)
        _getControlListener()?.updateNetworkIcon(type != NetworkIconType.UNKNOWN, type)
    }

    override fun clearState() {
        _getControlListener()?.clearState()
    }

    override fun resetState() = clearState()

    override fun getParticipantCount(): Int = meetingService.participantCount

    override fun getNetworkQualityInfo(): WeakNetworkStrategy.NetworkQualityInfo = networkQuality

    /** Only the self's network shows on the top bar. */
    override fun onNetworkQualityChanged(info: WeakNetworkStrategy.NetworkQualityInfo) {
        if (info.rtcJoinId != meetingService.selfUser?.userId) return
        networkQuality = info
        updateWeakNetworkView(info.quality)
        controlFacade.rootControl.statusBarControl?.notifyChanged()
    }

    companion object {
        /** The signal of a network quality: from WEAK_QUALITY on, fewer bars the worse; none below. */
        fun iconType(quality: Int): NetworkIconType = when {
            quality >= WeakNetworkStrategy.WEAK_QUALITY + 2 -> NetworkIconType.SINGLE0
            quality == WeakNetworkStrategy.WEAK_QUALITY + 1 -> NetworkIconType.SINGLE1
            quality == WeakNetworkStrategy.WEAK_QUALITY -> NetworkIconType.SINGLE2
            else -> NetworkIconType.UNKNOWN
        }
    }
}
