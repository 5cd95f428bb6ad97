/*
 * Inflates the bar into its container, wires each button, and keeps local flags that refreshState
 * turns into button texts and the mic's enabled state. Clicks go out to the presenter or to its
 * listener cast. Answers come back through the setters, and each setter stores its flag and calls
 * refreshState. The more menu is a full-screen PopupWindow filled by MorePopWindowController.
 * getFunctionItems builds the function list from fixed entries, then the countdown if it applies,
 * then the module entries. onDestroy closes the popups and removes the root from its parent.
 */
package com.ss.android.vc.meeting.module.bottombar

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.morepanel.MorePopWindowController
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.meeting.module.audio.AudioRouteViewControl
import com.ss.android.vc.meeting.module.bottombar.base.BottomBarView
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem.FunctionType
import com.ss.android.vc.meeting.module.countdown.CountdownContract
import com.ss.android.vc.meeting.utils.MeetingControlUtils
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import com.ss.android.vc.module.inmeeting.controlpanel.repo.ReceiverType
import com.ss.android.vc.meeting.module.MeetingStateControl
import interpretation.InterpretationView
import com.ss.android.vc.meeting.module.breakoutroom.BreakoutRoomControl
import com.ss.android.vc.meeting.module.breakoutroom.BreakoutRoomManageDialog
import livestream.LiveStreamView
import livestream.LiveStreamViewControl

/**
 * The phone's bottom bar: the microphone (a long press picks the audio route), the camera, the
 * share (its panel of what to share, or stopping the screen share), the participants with their
 * count, and the more menu of the other functions (among them the audio choice and the labs). Each
 * button tells the bar's presenter; the presenter's answers come back as the states shown.
 */
class BottomBarMobileView(
    container: ViewGroup,
    private val activity: Activity?,
    private val viewControl: BaseBottomBarViewControl,
    private val audioRouteViewControl: AudioRouteViewControl?,
    private val presenter: BottomBarView2.BottomBarFullView?
) : BottomBarView {
    /**
     * Inflating with attachToRoot false lets the container's layout params apply, but the view is
     * not added until init calls addView.
     */
    private val root: View = LayoutInflater.from(container.context).inflate(R.layout.vc_bottom_bar, container, false)
    private val mic: TextView = root.findViewById(R.id.vc_bottom_bar_mic)
    private val camera: TextView = root.findViewById(R.id.vc_bottom_bar_camera)
    private val share: TextView = root.findViewById(R.id.vc_bottom_bar_share)
    private val participants: TextView = root.findViewById(R.id.vc_bottom_bar_participants)
    private val more: TextView = root.findViewById(R.id.vc_bottom_bar_more)
    /**
     * refreshState reads micMuted, cameraMuted, sharing, forbidden and participantCount. A click
     * never flips these flags itself; only the setters change them.
     */
    private var micMuted = false
    private var cameraMuted = false
    private var sharing = false
    private var forbidden = false
    private var handsUp = false
    private var participantCount = 0
    private var morePopup: PopupWindow? = null
    /**
     * The presenter is cast with as?. If it is not a BottomBarViewListener, listener is null and
     * the mic, camera and subtitle clicks do nothing.
     */
    private val listener = presenter as? com.ss.android.vc.meeting.module.bottombar.BottomBarView.BottomBarViewListener

    init {
        container.addView(root)
        mic.setOnClickListener { toggleMicState() }
        // Returning true consumes the long press, so the mic's click handler does not also fire
        // and toggle the mute.
        mic.setOnLongClickListener { audioRouteViewControl?.show(activity); true }
        // The camera button asks for the opposite of the current flag. cameraMuted changes only
        // when setCameraMuted is called back.
        camera.setOnClickListener { listener?.onCameraMuteChanged(!cameraMuted) }
        share.setOnClickListener { onItemClick(FunctionType.Share, it) }
        participants.setOnClickListener { onItemClick(FunctionType.Participants, it) }
        more.setOnClickListener { showMoreMenu() }
        root.findViewById<View>(R.id.vc_bottom_bar_leave).setOnClickListener { showExitConfirm() }
        // Runs last so the first texts match the initial flags: unmuted, not sharing, a count of
        // 0.
        refreshState()
    }

    override fun refreshState() {
        mic.setText(if (micMuted) R.string.vc_bottom_bar_unmute else R.string.vc_bottom_bar_mute)
        // A forbidden mic is disabled here, and toggleMicState checks the same flag again.
        mic.isEnabled = !forbidden
        camera.setText(if (cameraMuted) R.string.vc_bottom_bar_start_video else R.string.vc_bottom_bar_stop_video)
        share.setText(if (sharing) R.string.vc_bottom_bar_stop_share else R.string.View_VM_ShareButton)
        participants.text = root.resources.getString(R.string.vc_bottom_bar_participants, participantCount)
    }

    override fun toggleMicState() {
        // Sends the requested state !micMuted. micMuted itself changes only when setMicMuted or
        // updateMicState comes back.
        if (!forbidden) listener?.onMicMuteChanged(!micMuted)
    }

    override fun setMicMuted(isMuted: Boolean) {
        micMuted = isMuted
        refreshState()
    }

    override fun updateMicState(muted: Boolean) = setMicMuted(muted)

    override fun isLocalMuted(): Boolean = micMuted

    override fun setCameraMuted(isMuted: Boolean) {
        cameraMuted = isMuted
        refreshState()
    }

    override fun setSharing(sharing: Boolean) {
        this.sharing = sharing
        refreshState()
    }

    override fun isScreenSharing(): Boolean = sharing

    override fun setSpeechForbidden(isForbidden: Boolean) {
        forbidden = isForbidden
        refreshState()
    }

    override fun setParticipantCount(count: Int) {
        participantCount = count
        refreshState()
    }

    override fun setHandsUpState(isHandsUp: Boolean) {
        handsUp = isHandsUp
    }

    /** The functions of the more menu. */
    override fun getFunctionItems(): MutableList<FunctionItem> {
        // The order is fixed: seven entries always, then Countdown, then the module entries.
        // Because the check is == true, a null anywhere in the chain leaves out the countdown
        // entry.
        val res = root.resources
        return mutableListOf(
            FunctionItem(FunctionType.Participants, res.getString(R.string.vc_function_participants), R.drawable.vc_function_icon),
            FunctionItem(FunctionType.Share, res.getString(R.string.View_VM_ShareButton), R.drawable.vc_function_icon),
            FunctionItem(FunctionType.Subtitle, res.getString(R.string.vc_mm_tab_subtitle), R.drawable.vc_function_icon),
            FunctionItem(FunctionType.Record, res.getString(R.string.vc_function_record), R.drawable.vc_function_icon),
            FunctionItem(FunctionType.CompanyInfo, res.getString(R.string.vc_function_meeting_info), R.drawable.vc_function_icon),
            FunctionItem(FunctionType.CallMe, res.getString(R.string.vc_callme_title), R.drawable.vc_function_icon),
            FunctionItem(FunctionType.Labs, res.getString(R.string.vc_function_labs), R.drawable.vc_function_icon)
        ).apply {
            // the countdown's picker, for those who may set it
            if (presenter?.meetingSession?.rootControl?.countdown?.isOperable() == true)
                add(FunctionItem(FunctionType.Countdown, res.getString(R.string.vc_countdown_title), R.drawable.vc_function_icon))
            addAll(moduleFunctionItems())
        }
    }

    /**
     * The entries of the meeting's modules: the interpretation's channels while the meeting has
     * interpretation languages, and for the host the live stream and the breakout rooms.
     */
    private fun moduleFunctionItems(): List<FunctionItem> {
        // Without a meeting session there are no module entries.
        val session = presenter?.meetingSession ?: return emptyList()
        val res = root.resources
        // A missing MeetingStateControl counts as not host, which drops the live stream and
        // breakout room entries.
        val isHost = session.rootControl.getControl(MeetingStateControl::class.java)?.isHost() == true
        // listOfNotNull drops each entry whose condition fails. For example, a host with no
        // interpretation languages and no live stream view, but with a breakout room control, gets
        // only BreakRoomManage.
        return listOfNotNull(
            session.rootControl.rootViewControl?.findViewControl(InterpretationView::class.java)?.takeIf { it.hasLanguages() }
                ?.let { FunctionItem(FunctionType.Interpretation, res.getString(R.string.vc_function_interpretation), R.drawable.vc_function_icon) },
            session.liveStreamView?.takeIf { isHost }?.let { FunctionItem(FunctionType.Live, res.getString(R.string.vc_function_live_start), R.drawable.vc_function_icon) },
            session.rootControl.breakoutRoomControl?.takeIf { isHost }?.let { FunctionItem(FunctionType.BreakRoomManage, res.getString(R.string.vc_function_breakout_rooms), R.drawable.vc_function_icon) }
        )
    }

    /**
     * This receives the types that onItemClick does not handle itself. Types other than these
     * three do nothing.
     */
    private fun onModuleItemClick(type: FunctionType) {
        val rootControl = presenter?.meetingSession?.rootControl ?: return
        when (type) {
            FunctionType.Interpretation -> rootControl.rootViewControl?.findViewControl(InterpretationView::class.java)?.showLanguagePicker()
            FunctionType.Live -> (rootControl.getControl(LiveStreamView::class.java) as? LiveStreamViewControl)?.onLiveClick()
            // If activity is null, the return leaves onModuleItemClick without showing the dialog.
            FunctionType.BreakRoomManage -> (rootControl.breakoutRoomControl as? BreakoutRoomControl)?.let { BreakoutRoomManageDialog.show(activity ?: return, it) }
            else -> {}
        }
    }

    /** A function of the bar or its more menu goes to the presenter, or to the module it belongs to. */
    override fun onItemClick(type: FunctionItem.FunctionType, view: View?) {
        when (type) {
            // A null activity returns from onItemClick before anything happens. Otherwise the
            // participant panel opens at index 0.
            FunctionType.Participants -> presenter?.onParticipantBtnClicked(activity ?: return, 0)
            // While sharing, the same button pauses sharing. Otherwise the presenter checks the
            // share and, if allowed, runs the action that opens the share entry control.
            FunctionType.Share -> if (sharing) presenter?.pauseSharing()
                else presenter?.checkShareScreen(root.context, Runnable { presenter.meetingSession?.rootControl?.getShareEntryControl()?.openShareControl() })
            // The request is the opposite of isSubtitleRunning. If the subtitle view is missing,
            // != true yields true, so it asks to turn subtitles on.
            FunctionType.Subtitle -> listener?.setSubtitleOn(presenter?.meetingSession?.rootControl?.subtitleView?.isSubtitleRunning() != true)
            // Recording starts or stops according to presenter.isRecording. Nothing happens when
            // there is no meetingStateProvider.
            FunctionType.Record -> presenter?.meetingSession?.meetingStateProvider?.let {
                if (presenter.isRecording()) MeetingControlUtils.stopRecording(it) else MeetingControlUtils.startRecording(it)
            }
            FunctionType.CompanyInfo -> presenter?.navigateToDetail()
            FunctionType.Countdown -> presenter?.meetingSession?.rootControl?.getControl(CountdownContract.CountdownContractView::class.java)?.showDurationPicker()
            // When there is no call-me control, the audio mode passed falls back to 1.
            FunctionType.CallMe -> presenter?.showCallmeAudioSelectDialog(activity, presenter.meetingSession?.rootControl?.getCallMeControl()?.queryAudioMode() ?: 1, null)
            FunctionType.Labs -> presenter?.showLabsDialog(activity ?: return)
            else -> onModuleItemClick(type)
        }
    }

    override fun showMoreMenu() {
        val session = presenter?.meetingSession ?: return
        val activity = activity ?: return
        // Any earlier popup is dismissed first, so morePopup only ever tracks one window.
        dismissMoreMenu()
        val content = LayoutInflater.from(activity).inflate(R.layout.vc_more_pop_window, null)
        // The fourth argument makes the popup focusable, so it takes touch and key focus while
        // shown.
        val popup = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        // The controller's dismiss goes through dismissMoreMenu, which also clears morePopup.
        MorePopWindowController(activity, session, this).show(content, false, object : MorePopWindowController.DismissListener {
            override fun onDismiss() = dismissMoreMenu()
        })
        popup.showAtLocation(root, Gravity.BOTTOM, 0, 0)
        morePopup = popup
    }

    override fun dismissMoreMenu() {
        // Nulling after dismiss makes isMoreMenuShowing false and turns a second dismiss into a
        // no-op.
        morePopup?.dismiss()
        morePopup = null
    }

    override fun isMoreMenuShowing(): Boolean = morePopup?.isShowing == true

    override fun dismissPopups() {
        dismissMoreMenu()
        audioRouteViewControl?.dismiss()
    }

    override fun getControlView(type: ControlType): View? = null

    override fun hideBottomBar() {
        root.visibility = View.GONE
    }

    override fun showBottomBar() {
        root.visibility = View.VISIBLE
    }

    /**
     * Only VISIBLE counts; hideBottomBar sets GONE.
     */
    override fun isBottomBarVisible(): Boolean = root.visibility == View.VISIBLE

    override fun initHostControlArea(forceUpdate: Boolean) = refreshState()

    override fun isRecording(): Boolean = presenter?.isRecording() == true

    override fun isSpeakerEnabled(): Boolean = presenter?.isSpeakerOn() == true

    override fun postTask(task: Runnable?) {
        // The task is queued on the root view's message queue; a null task is ignored.
        if (task != null) root.post(task)
    }

    override fun refreshLayout() = refreshState()

    override fun resetBottomBar() {
        // Popups are closed before the redraw, so a reset never leaves the more menu or the audio
        // route open.
        dismissPopups()
        refreshState()
    }

    override fun showExitConfirm() = viewControl.showLeaveDialog()

    override fun showLeaveTip() = showLeaveTip(activity, presenter)

    override fun updateCallMeAudio(isCallMeEnabled: Boolean, isCallMeConnected: Boolean, isCallMeMuted: Boolean) {
        // The mic shows the call-me mute only while call-me is connected; the enabled flag is not
        // used.
        if (isCallMeConnected) setMicMuted(isCallMeMuted)
    }

    override fun updateReceiverState(mute: Boolean?, enabled: Boolean?, type: ReceiverType?, mode: Int) {
        // Only mute is used here. A null mute leaves the mic state as it was.
        if (mute != null) setMicMuted(mute)
    }

    /**
     * Immersed layout hides the bar and non-immersed layout shows it again; the composer is not
     * used.
     */
    override fun onLayoutImmersed(immersedComposer: ImmersedComposer) = hideBottomBar()

    override fun onLayoutNonImmersed() = showBottomBar()

    override fun onDestroy() {
        dismissPopups()
        (root.parent as? ViewGroup)?.removeView(root)
    }

    /**
     * Sits in the companion so that code without a view instance can show the same dialog. The
     * instance showLeaveTip passes this view's own activity and presenter.
     */
    companion object {
        /** The bar's Leave asks before leaving (the webinar audience's too); the host's leaving ends the meeting for everyone. */
        fun showLeaveTip(activity: Activity?, presenter: BottomBarView2.BottomBarFullView?) {
            val session = presenter?.meetingSession ?: return
            // Host status comes from the meeting store's self participant; a missing self counts
            // as not host.
            val host = session.meetingStore.meetingInfo.self?.is_host() == true
            // A null activity returns without a dialog. The positive button calls session.leave,
            // and the negative button only closes the dialog.
            AlertDialog.Builder(activity ?: return)
                .setMessage(if (host) R.string.vc_leave_confirm_host else R.string.vc_leave_confirm)
                .setPositiveButton(if (host) R.string.vc_leave_end else R.string.vc_leave) { _, _ -> session.leave() }
                .setNegativeButton(R.string.vc_leave_cancel, null)
                .show()
        }
    }
}
