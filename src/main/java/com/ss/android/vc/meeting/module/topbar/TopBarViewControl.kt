/*
 * Creates the phone's MobileTopBarView inside the container when the presenter starts, and drops
 * it when the presenter ends. Every method forwards to that view, so each one is a no-op before
 * onPresenterCreate and after onPresenterDestroy. The last network icon state is kept here so it
 * can be drawn again. Confirmation dialogs run their task only after the user presses OK.
 */
package com.ss.android.vc.meeting.module.topbar

import android.app.AlertDialog
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import breakouttimer.BreakoutRoomInfoProvider
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.topbar.topbarview.MobileTopBarView
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import viewhost.MeetingViewHost

/**
 * The top bar's view control: puts the phone's top bar into its container on the meeting screen and
 * shows what the presenter tells it (topic, tags, time, network, confirmations).
 */
class TopBarViewControl(private val container: ViewGroup, private val host: MeetingViewHost) :
    ViewControl<TopBarPresenter.TopBarContext> {

    /** The steps that shorten the title area, in the order they are taken. */
    enum class TitleHideMode { SHORTEN_TITLE_TEXT, SHORTEN_REHEARSAL_TAG, SHORTEN_KA_TAG, SHORTEN_EXTERNAL_TAG, SHOW_ACTION_MORE }

    /**
     * Must be set before onPresenterCreate, because the view is built with it.
     */
    private var viewDependency: TopBarPresenter.TopBarContext? = null
    /**
     * Null outside the presenter's lifetime.
     */
    private var view: TopBarViewActions? = null
    /**
     * Written by both attachToAnchor and setAnchorView.
     */
    private var anchorView: View? = null
    /**
     * The last network state, kept so refreshNetworkIcon can draw it again without being told.
     */
    private var networkShown = false
    private var networkIconType = TopBarControl.NetworkIconType.UNKNOWN

    override fun setViewDependency(viewDependency: TopBarPresenter.TopBarContext?) {
        this.viewDependency = viewDependency
    }

    /** In a breakout room the title names the room; back in the main room, the meeting. */
    private val breakoutListener = object : IBreakoutRoomControl.BreakoutRoomAssignListener {
        // Uses the breakout room's display name when there is one, and otherwise the meeting
        // topic.
        override fun onAssignSuccess(originId: String?, dstId: String?) =
            setTopic(viewDependency?.getBreakoutRoomInfo()?.getDisplayName() ?: viewDependency?.getMeetingTopic())

        // A failed assignment leaves the title unchanged.
        override fun onAssignFailed(originId: String?, dstId: String?) {}
    }

    /**
     * The view must exist before refreshStatus. Otherwise the presenter's setTopic and updateTime
     * calls reach a null view and are lost.
     */
    override fun onPresenterCreate() {
        view = MobileTopBarView(container, host.activity, this, viewDependency).also {
            it.attachToContainer(container)
            it.addToParent(container)
        }
        viewDependency?.refreshStatus()
        viewDependency?.addBreakoutRoomListener(breakoutListener)
    }

    /**
     * The listener is removed first, so a late assignment cannot set a title on a view being torn
     * down.
     */
    override fun onPresenterDestroy() {
        viewDependency?.removeBreakoutRoomListener(breakoutListener)
        view?.removeFromParent(container)
        view?.onDestroy()
        view = null
    }

    fun initView() {
        view?.initView()
    }

    fun showTopBar() {
        // The container is shown or hidden together with the view, so no empty space is left.
        container.visibility = View.VISIBLE
        view?.showTopBar()
    }

    fun hideTopBar() {
        container.visibility = View.GONE
        view?.hideTopBar()
    }

    fun setTopBarVisible(show: Boolean) = if (show) showTopBar() else hideTopBar()

    fun setTopic(topic: String?) {
        // A null topic shows an empty title.
        view?.setTitle(topic.orEmpty())
    }

    /**
     * The KA tag is set both through updateMeetingType and directly afterwards.
     */
    fun updateMeetingType(isExternalMeeting: Boolean, isCrossWithKa: Boolean, relationTag: String) {
        view?.updateMeetingType(isExternalMeeting, isCrossWithKa, relationTag)
        view?.updateCrossWithKa(isCrossWithKa)
    }

    fun updateCrossWithKa(isCrossWithKa: Boolean) {
        view?.updateCrossWithKa(isCrossWithKa)
    }

    fun setRehearsal(isRehearsal: Boolean) {
        view?.setRehearsal(isRehearsal)
    }

    fun setShareEnabled(enable: Boolean) {
        view?.setShareEnabled(enable)
    }

    fun setTimeLimitVisible(showTimeLimit: Boolean) {
        view?.setTimeLimitVisible(showTimeLimit)
    }

    /**
     * Stores the state before drawing, so a later refreshNetworkIcon repeats it.
     */
    fun updateNetworkIcon(isShow: Boolean, networkIconType: TopBarControl.NetworkIconType) {
        networkShown = isShow
        this.networkIconType = networkIconType
        view?.updateNetworkIcon(isShow, networkIconType)
    }

    fun refreshNetworkIcon() {
        view?.updateNetworkIcon(networkShown, networkIconType)
    }

    fun getTopBarView(): View? = view?.getTopBarView()

    fun getControlView(type: ControlType?): View? = view?.getControlView(type)

    fun updateViewMode(viewMode: ViewModeControl.ViewMode?, isInFocus: Boolean?) {
        // A null mode is ignored, and a null focus counts as false.
        viewMode?.let { view?.updateCurrentMode(it, isInFocus ?: false) }
    }

    fun updateRole(role: ParticipantMeetingRole) {
        // Attendee mode is on only for WEBINAR_ATTENDEE.
        view?.setAttendeeMode(role == ParticipantMeetingRole.WEBINAR_ATTENDEE)
    }

    fun attachToAnchor(anchorView: View?) {
        this.anchorView = anchorView
    }

    fun setAnchorView(anchorView: View?) {
        this.anchorView = anchorView
    }

    fun clearMoreMenu() {
        view?.hideMoreButton()
    }

    fun showRecordingTips() {
        view?.showRecordingStatus()
    }

    /**
     * A configuration change only resets the view.
     */
    fun onConfigurationChanged(newConfig: Configuration) = refreshViews()

    fun refreshViews() {
        view?.resetView()
    }

    fun refreshLayout() {
        view?.getTopBarView()?.requestLayout()
    }

    fun setTimeData(timeData: BreakoutRoomInfoProvider?) = updateTime(timeData)

    /** The time left of the breakout room's countdown, as m:ss; the time stays hidden without one. */
    fun updateTime(timeData: BreakoutRoomInfoProvider?) {
        if (timeData == null) {
            view?.showControlBar()
            return
        }
        // remaining() is divided by 1000 into whole seconds, truncating. For example, 125500 gives
        // 125, shown as 2:05. Minutes do not wrap into hours, so 3725 seconds shows as 62:05.
        val left = timeData.remaining() / 1000
        view?.setTimeText(String.format("%d:%02d", left / 60, left % 60))
    }

    /**
     * Resets the stored network state to hidden UNKNOWN as well, so a later refreshNetworkIcon
     * keeps the icon hidden.
     */
    fun clearState() {
        view?.clearTitle()
        view?.setRehearsal(false)
        updateNetworkIcon(false, TopBarControl.NetworkIconType.UNKNOWN)
    }

    fun resetState2() {
        view?.resetView()
    }

    /**
     * A call uses the call wording. Anything else uses the general confirmation.
     */
    fun showConfirm(confirmTask: Runnable, isCallType: Boolean) =
        confirm(if (isCallType) R.string.vc_top_bar_confirm_call else R.string.vc_top_bar_confirm, confirmTask)

    /**
     * A sketch or CCM whiteboard takes the whiteboard wording whatever isCallType is.
     */
    fun showConfirmWithWhiteboard(confirmTask: Runnable, isCallType: Boolean, isSketch: Boolean, isCCMWhiteBoard: Boolean) =
        if (isSketch || isCCMWhiteBoard) confirm(R.string.vc_top_bar_confirm_whiteboard, confirmTask) else showConfirm(confirmTask, isCallType)

    fun showConfirmTask(confirmTask: Runnable) = confirm(R.string.vc_top_bar_confirm, confirmTask)

    /** Asks the user, on the meeting screen, and runs the task once confirmed. */
    private fun confirm(message: Int, confirmTask: Runnable) {
        // Without an activity, no dialog shows and the task does not run.
        val activity = host.activity ?: return
        // Cancel closes the dialog without running the task.
        AlertDialog.Builder(activity).setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> confirmTask.run() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
