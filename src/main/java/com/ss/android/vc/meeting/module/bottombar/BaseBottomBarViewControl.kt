/*
 * Connects a bottom-bar presenter, reached through viewDependency, with the current BottomBarView
 * returned by getCurrentView(). Most calls go straight to the current view through a null-safe
 * call, so they do nothing while no view exists. The class owns an AudioRouteViewControl and two
 * adapter objects that serve the audio-route control and the labs dialogs, and these adapters read
 * viewDependency again on each access. Startup runs through onPresenterCreate, which records
 * webinar attendance and calls init() inside a timed performance event; onDestroy releases the
 * route control and destroys the current view and the last view. Microphone-permission changes go
 * out to CommentSender listeners, and only the labs dialog is kept in mBaseDialog so that it can
 * be shown again or dismissed later.
 */
package com.ss.android.vc.meeting.module.bottombar

import aiusage.AiUsage
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import backpress.BackPressHandler
import calldialog.CallDialogs
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.common.utils.ToastUtils
import com.ss.android.vc.common.utils.VCDeviceUtils
import com.ss.android.vc.entity.AudioDevice
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.framework.window.VCWindowMode
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants
import com.ss.android.vc.meeting.basedialog.BaseDialog
import com.ss.android.vc.meeting.basedialog.MeetingBaseDialog
import com.ss.android.vc.meeting.framework.meeting.ByteRtc
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.audio.AudioRouteViewControl
import com.ss.android.vc.meeting.module.audio.AudioType
import com.ss.android.vc.meeting.module.audio.MeetingAudioManager
import com.ss.android.vc.meeting.module.base.ModuleHelper
import com.ss.android.vc.meeting.module.bottombar.base.BottomBarView
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsDialogListener
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsDialogs
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsPadDialog
import com.ss.android.vc.meeting.module.meetingdialog.participantmanage.ParticipantManageDialog
import com.ss.android.vc.meeting.module.meetingdialog.sip.SipDialogView
import com.ss.android.vc.meeting.module.meetingdialog.sip.SipDialogs
import com.ss.android.vc.meeting.utils.MicSpeakerUtils
import com.ss.android.vc.meeting.basedialog.BaseDialogManager
import com.ss.android.vc.statistics.event.EventRepository
import com.ss.android.vc.statistics.event.Names
import com.ss.android.vc.ui.inmeeting.immersed.ImmersedController
import com.ss.vc.base.platform.impl.Logger2
import contentconfig.ShareTarget
import invite.InviteDialog
import invite.InviteDialogs
import meetingstate.CallMeStateHolder
import app.pstn.MeetingPresenter
import app.pstn.PstnDialogs
import viewaction.ViewActions
import viewcontrol.BaseViewControl
import viewhost.MeetingViewHost
import viewstate.ViewStateCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Abstract base whose view types are fixed to BottomBarView and BottomBarView2.BottomBarFullView;
 * subclasses adjust behaviour through the open members such as performItemAction, init,
 * dismissDialogs, refreshMicAndVideo and obtainAttendeeMicPermission.
 */
abstract class BaseBottomBarViewControl(container: ViewGroup, meetingViewHost: MeetingViewHost) :
    BaseViewControl<BottomBarView, BottomBarView2.BottomBarFullView>(container, meetingViewHost), ViewActions, BackPressHandler,
    AudioRouteViewControl.AudioRouteCallback, ImmersedController, BottomBarView2, ViewStateCallback {

    /**
     * Written from two places, viewDependency in onPresenterCreate and the role in setRole, so
     * whichever ran last decides; subclasses can read it but not write it.
     */
    protected var isWebinarAttendee = false
        private set

    /**
     * Stays null until init() runs, and every use goes through a safe call, so switchAudioMute,
     * onOrientation, setAutoMuteUser and onDestroy skip the route control before init.
     */
    protected var audioRouteViewControl: AudioRouteViewControl? = null
        private set

    /**
     * Adapter passed to AudioRouteViewControl; each property reads viewDependency at the moment it
     * is read, and the Boolean ones use == true so that a missing dependency reads as false.
     */
    private val audioRouteCallback: AudioRouteViewControl.Dependency = object : AudioRouteViewControl.Dependency {
        override val windowMode: Int?
            get() = viewDependency?.windowMode

        override val rtcHandle: ByteRtc?
            get() = viewDependency?.rtcHandle

        override val renderName: String?
            get() = viewDependency?.renderName

        override val roomId: String?
            get() = viewDependency?.roomId

        override val isLocalRecording: Boolean
            get() = viewDependency?.isLocalRecording == true

        override val isOnTheCall: Boolean
            get() = viewDependency?.isOnTheCall == true

        override val isCameraEnabled: Boolean
            get() = viewDependency?.isCameraEnabled == true

        override val meetingId: String?
            get() = viewDependency?.meetingId

        override val shareState: CallMeStateHolder?
            get() = viewDependency?.shareState
    }

    /**
     * Adapter handed both to LabsDialogs.create and to LabsPadDialog.reshow; each member forwards
     * to viewDependency, so the calls do nothing and the getters return null while there is no
     * dependency.
     */
    private val dialogCallback: LabsDialogListener = object : LabsDialogListener {
        override fun stopPreview() {
            viewDependency?.stopPreview()
        }

        override val participantRole: ParticipantRole?
            get() = viewDependency?.participantRole

        override val creatingId: String?
            get() = viewDependency?.creatingId

        override val eventRepo: EventRepository?
            get() = viewDependency?.eventRepo

        override val meetingSource: VideoChat.MeetingSource?
            get() = viewDependency?.meetingSource

        override val videoChat: VideoChat?
            get() = viewDependency?.videoChat

        // Unlike the other Boolean getters here, a missing dependency reads as true through the
        // elvis default, not as false.
        override val isOpen: Boolean
            get() = viewDependency?.isOpen ?: true

        override val shareState: CallMeStateHolder?
            get() = viewDependency?.shareState

        override val userId: String?
            get() = viewDependency?.userId

        override fun unbindRenderView(view: View) {
            viewDependency?.unbindRenderView(view)
        }

        // Returns null when there is no dependency, so the dialog has to handle a missing render
        // view.
        override fun createRenderView(useSurface: Boolean): View? {
            return viewDependency?.createRenderView(useSurface)
        }

        override fun enableBackgroundBlur(enabled: Boolean) {
            viewDependency?.enableBackgroundBlur(enabled)
        }

        override fun applyEffect(
            resPath: String?,
            resId: String?,
            panel: String?,
            category: String?,
            tagNums: Int,
            params: IntArray?,
            tags: Array<String?>?,
            effectType: Int,
            contextId: String?
        ) {
            viewDependency?.applyEffect(
                resPath,
                resId,
                panel,
                category,
                tagNums,
                params,
                tags,
                effectType,
                contextId
            )
        }

        override fun cancelEffect(panel: String?) {
            viewDependency?.cancelEffect(panel)
        }

        override fun setMirror(isMirrorSwitchOn: Boolean) {
            viewDependency?.setMirror(isMirrorSwitchOn)
        }

        override fun setToken(tokenStr: String) {
            viewDependency?.setToken(tokenStr)
        }

        override fun initView() {
            viewDependency?.initView()
        }

        override fun attachView(view: View) {
            viewDependency?.attachView(view)
        }

        override val isLocalRecording: Boolean
            get() = viewDependency?.isLocalRecording == true

        override fun setBackgroundImage(name: String?) {
            viewDependency?.setBackgroundImage(name)
        }
    }

    /**
     * The mute calls run only when isProcessing is exactly true and isCameraMuted is exactly
     * false; a null from either check, or from a missing dependency, skips them. It runs last in
     * init, after the view is set up.
     */
    private fun checkTelephoneOnCreate() {
        if (viewDependency?.isProcessing == true) {
            if (viewDependency?.isCameraMuted == false) {
                Logger2.i(TAG, "[checkTelephoneOnCreate]", "mute mic and video")
                viewDependency?.muteAudio(true, false, true)
                viewDependency?.setMuteState(true, false)
            }
        }
    }

    /**
     * The route control receives the dependency adapter, the MeetingAudioManager singleton and
     * this class as its AudioRouteCallback, so a device picked in it comes back through
     * onAudioDeviceSelected. Show and action events are tracked under "meeting_onthecall", and no
     * event is tracked if the repository is null when the event fires.
     */
    private fun initAudioRouteViewControl() {
        audioRouteViewControl = AudioRouteViewControl(
            audioRouteCallback,
            MeetingAudioManager.getInstance(),
            this
        )
        audioRouteViewControl?.setListener(object : AudioRouteViewControl.Listener {
            override fun onShow() {
                val repo: EventRepository? = viewDependency?.eventRepo
                repo?.audioRouteEvent()?.trackView("meeting_onthecall")
            }

            override fun onAction(action: String) {
                val repo: EventRepository? = viewDependency?.eventRepo
                repo?.audioRouteEvent()?.trackClick("meeting_onthecall", action)
            }
        })
    }

    /**
     * Shared by hideMenu and hideMoreMenu, which both only close the view's more menu.
     */
    fun clearBottomBar() {
        getCurrentView()?.dismissMoreMenu()
    }

    override fun showRecordingTip() {
        getCurrentView()?.showRecordingTip()
    }

    fun hideRecordingTip() {
        getCurrentView()?.hideRecordingTip()
    }

    override fun switchView(lastView: BottomBarView?, currentView: BottomBarView) {
        super.switchView(lastView, currentView)
    }

    override fun unregisterBackPressHandler(bottomBackPressHandler: BackPressHandler) {
        ModuleHelper.unregister(this, bottomBackPressHandler)
    }

    open fun setLeaveButtonVisible(isShow: Boolean) {
        getCurrentView()?.setLeaveButtonVisible(isShow)
    }

    override fun onWindowModeChanged(currentMode: VCWindowMode) {
        getCurrentView()?.onWindowModeChanged(currentMode)
    }

    open fun setShareButtonVisible(visible: Boolean) {
        getCurrentView()?.setShareButtonVisible(visible)
    }

    fun hideBottomBar() {
        getCurrentView()?.hideSharingBar()
    }

    open fun setLandBottomSheet(isLandBottomSheet: Boolean) {
        getCurrentView()?.setLandBottomSheet(isLandBottomSheet)
    }

    private var mIsMuted: Boolean? = null

    override fun setMicrophoneMuted(isMuted: Boolean) {
        mIsMuted = isMuted
        getCurrentView()?.setMicMuted(isMuted)
    }

    fun showGuide(guideType: VideoChatGuideConstants.GuideType) {
        getCurrentView()?.showGuideTip(guideType)
    }

    override fun setCameraMuted(isVideoMuted: Boolean) {
        getCurrentView()?.setCameraMuted(isVideoMuted)
    }

    /**
     * Returns false when there is no current view.
     */
    override fun isCaptionsOn(): Boolean {
        return getCurrentView()?.isCaptionsOn() == true
    }

    override fun updateRoomsAudioMode(
        mode: Int,
        roomsRtcJoinId: String?,
        roomsMicEnable: Boolean?,
        roomsMicMute: Boolean?
    ) {
    }

    override fun onTranscribeStatusChange(isTranscribing: Boolean) {
        Logger2.i(TAG, "[onTranscribeStatusChange]", "isTranscribing: $isTranscribing")
        getCurrentView()?.setTranscribing(isTranscribing)
    }

    /**
     * Derived from the view's isScreenSharing and false without a view; onLeaveRequested uses it
     * to decide whether to hide the reaction panel.
     */
    open val isBottomSheetShowing: Boolean
        get() = getCurrentView()?.isScreenSharing() == true

    override fun setBusy2(isBusy: Boolean) {
    }

    override fun setEnabled(isEnabled: Boolean) {
    }

    private var mIsForbidden: Boolean? = null

    /**
     * Shares the view's speech-forbidden flag with setAutoMuteEnabled, so whichever of the two is
     * called last sets what the view shows.
     */
    override fun setForbidden(isForbidden: Boolean) {
        mIsForbidden = isForbidden
        getCurrentView()?.setSpeechForbidden(isForbidden)
    }

    private var unreadCount: UnreadCount? = null

    override fun updateUnreadCount(unreadCount: UnreadCount) {
        this.unreadCount = unreadCount
    }

    /**
     * Removes attendee mic permission. It turns the speaker route off, refreshes the view, tells
     * each listener that permission is not granted and the mic is muted (false, true), and gives
     * the pad the same values together with the current forbidden check. setAutoMuteUser calls it
     * for webinar attendees.
     */
    open fun refreshMicAndVideo() {
        viewDependency?.setSpeakerRoute(false)
        getCurrentView()?.refreshState()
        for (l in listeners) {
            l.onMicPermissionChanged(false, true)
        }
        viewDependency?.setPadPermission(
            false,
            true,
            MicSpeakerUtils.isMicSpeakerForbidden()
        )
    }

    override fun updateMicState(
        isGranted: Boolean,
        isMute: Boolean,
        isPadForbidden: Boolean,
        roomsRtcJoinId: String?,
        roomsMicEnable: Boolean?,
        roomsMicMute: Boolean?
    ) {
    }

    override fun onItemAction(type: FunctionItem.FunctionType, view: View?) {
        performItemAction(type, view)
    }

    protected var hasNotify: Boolean? = null
        private set

    fun postTask(task: Runnable?) {
        getCurrentView()?.postTask(task)
    }

    private var mIsMute: Boolean? = null

    /**
     * Grants mic permission. It turns the speaker route on, applies isMute to the whole bar, tells
     * each listener (true, isMute), and passes the same values plus the forbidden check to the
     * pad; iterating the copy-on-write list lets a listener remove itself during the callback.
     */
    open fun obtainAttendeeMicPermission(isMute: Boolean) {
        mIsMute = isMute
        Logger2.i(TAG, "[obtainAttendeeMicPermission]", "isMute=$isMute")
        viewDependency?.setSpeakerRoute(true)
        getCurrentView()?.setAllMuted(isMute)
        for (l in listeners) {
            l.onMicPermissionChanged(true, isMute)
        }
        viewDependency?.setPadPermission(
            true,
            isMute,
            MicSpeakerUtils.isMicSpeakerForbidden()
        )
    }

    /**
     * After 200 ms, enables the dependency's views and tracks the bottom-bar event; the dependency
     * and the repository are read when the task runs, not when it is posted.
     */
    fun delayEnableView() {
        ThreadUtils2.postDelayed(Runnable {
            viewDependency?.enableViews()
            val repo: EventRepository? = eventRepo
            repo?.bottomBarEvent()?.track()
        }, 200)
    }

    fun updateBottomBar() {
        getCurrentView()?.updateBottomBar()
    }

    override fun hideReactionPanel() {
        getCurrentView()?.hideReactionPanel()
    }

    /**
     * A copy-on-write list means each loop walks a snapshot; add does not check for duplicates, so
     * a listener added twice is called twice until it is removed twice.
     */
    private val listeners: MutableList<CommentSender> = CopyOnWriteArrayList()

    override fun removeListener(listener: CommentSender) {
        listeners.remove(listener)
    }

    override fun updateWindowWidth(windowWidth: Float) {
        getCurrentView()?.updateWindowWidth(windowWidth)
    }

    override fun addListener(listener: CommentSender) {
        listeners.add(listener)
    }

    /**
     * Called back by AudioRouteViewControl when the user picks a device; the switch goes straight
     * to the shared audio manager.
     */
    override fun onAudioDeviceSelected(device: AudioDevice) {
        MeetingAudioManager.getInstance().switchAudio(device)
    }

    /**
     * Listeners hear of the new role before the current view does.
     */
    open fun notifyRoleChanged(role: ParticipantMeetingRole) {
        for (l in listeners) {
            l.onRoleChanged(role)
        }
        getCurrentView()?.notifyRoleChanged(role)
    }

    open fun setSharing(sharing: Boolean) {
        this.mIsSharing = sharing
        getCurrentView()?.setSharing(sharing)
    }

    override fun disableViewAfterHangup() {
        Logger2.i(TAG, "[disableViewAfterHangup]", "")
        getCurrentView()?.resetBottomBarState()
    }

    fun onAiUsage(aiUsage: AiUsage?) {
        getCurrentView()?.updateAiUsage(aiUsage)
    }

    open fun onRefresh() {
        getCurrentView()?.hideAiGuide()
    }

    /**
     * Bluetooth and HeadPhone routes are left alone; any other type, including null when
     * getInstance() returns null, passes the toggle on to the route control, which itself is
     * skipped before init.
     */
    override fun switchAudioMute(autoMute: Boolean) {
        val audioType: AudioType? = MeetingAudioManager.getInstance()?.type
        Logger2.i(TAG, "[switchAudioMute]", "audioType: $audioType")
        if (audioType != AudioType.Bluetooth && audioType != AudioType.HeadPhone) {
            audioRouteViewControl?.switchAudioMute(autoMute)
        }
    }

    override fun register(handler: BackPressHandler) {
        ModuleHelper.register(this, handler)
    }

    override fun onItemClick(type: FunctionItem.FunctionType, view: View?) {
        getCurrentView()?.onItemClick(type, view)
    }

    private var mBaseDialog: MeetingBaseDialog? = null

    /**
     * The source, destination and event arguments are ignored; this dismisses whatever labs dialog
     * is stored and clears the reference, so the next showLabsDialog builds a new one.
     */
    open fun onDialogDismissed(src: Int, dst: Int, event: Int) {
        mBaseDialog?.dismiss()
        mBaseDialog = null
    }

    override fun isLobbyEnabled(): Boolean {
        return getCurrentView()?.isLobbyEnabled() == true
    }

    override fun onMeetingEnd() {
        getCurrentView()?.onMeetingEnd()
    }

    /**
     * CompanyInfo is only logged and is then forwarded like every other type; onItemAction sends
     * clicks here, so a subclass override catches both paths.
     */
    open fun performItemAction(type: FunctionItem.FunctionType, view: View?) {
        if (type == FunctionItem.FunctionType.CompanyInfo) {
            Logger2.i("BaseBottomBarViewControl", "performItemAction", "CompanyInfo")
        }
        getCurrentView()?.onItemAction(
            type,
            view
        )
    }

    override fun showLeaveDialog() {
        getCurrentView()?.showLeaveTip()
    }

    protected var num: Long? = null
        private set

    fun updateCount(count: Int) {
        getCurrentView()?.setParticipantCount(count)
    }

    fun showHostDisallowRecord() {
        ToastUtils.showToast(R.string.View_G_HostDisallowRecord)
    }

    /**
     * Hides a stored LabsPadDialog but keeps the reference, so a later showLabsDialog for the same
     * activity shows it again instead of creating one.
     */
    open fun dismissDialogs() {
        (mBaseDialog as? LabsPadDialog)?.dismissDialog()
        getCurrentView()?.dismissPopups()
    }

    /**
     * When the stored dialog is a LabsPadDialog hosted by this same activity, it is shown again
     * with the current time and the shared callback, and the method returns true. Otherwise an
     * unavailable activity returns false and leaves the stored dialog as it was, and an available
     * one gets a new dialog that replaces the stored reference.
     */
    fun showLabsDialog(mActivity: Activity?): Boolean {
        if (mBaseDialog != null && mBaseDialog is LabsPadDialog) {
            if ((mBaseDialog as LabsPadDialog).getHostActivity() == mActivity) {
                val showTime: Long = System.currentTimeMillis()
                (mBaseDialog as? LabsPadDialog)?.reshow(showTime, dialogCallback)
                return true
            }
        }

        if (!ColorUtils2.isActivityAvailable(mActivity)) {
            return false
        }
        val showTime: Long = System.currentTimeMillis()
        mBaseDialog = LabsDialogs.create(mActivity, dialogCallback)
        mBaseDialog?.show(showTime)
        return true
    }

    override fun showAudienceTip() {
        getCurrentView()?.showAudienceTip()
    }

    /**
     * The invite dialog is not stored, so dismissDialogs and onDialogDismissed never reach it; it
     * uses the dependency's creatingId, which may be null.
     */
    fun showDialog(mActivity: Activity?, listener: InviteDialog.Listener) {
        val startTime: Long = System.currentTimeMillis()
        val dialog: BaseDialog? = InviteDialogs.create(
            mActivity,
            viewDependency?.creatingId,
            listener
        )
        dialog?.show(startTime)
    }

    open fun onResume() {
        getCurrentView()?.onResume()
    }

    open fun setNum(num: Long) {
        this.num = num
    }

    /**
     * Called from onPresenterCreate. The route control is built before super.setupView(), and the
     * phone-state check runs last, after the view exists.
     */
    open fun init() {
        initAudioRouteViewControl()
        super.setupView()
        checkTelephoneOnCreate()
    }

    /**
     * Does nothing unless both the host activity and the dependency are present; index is passed
     * to the participant dialog unchanged.
     */
    fun showParticipantManage(index: Int) {
        val hostActivity: Activity? = activity
        if (hostActivity != null) {
            val bar: BottomBarView2.BottomBarFullView? = viewDependency
            if (bar != null) {
                val startTime: Long = System.currentTimeMillis()
                ParticipantManageDialog(hostActivity, bar, index).show(startTime)
            }
        }
    }

    /**
     * The nullable cast lets a null dependency through as null, but a non-null dependency that is
     * not a MeetingPresenter throws ClassCastException.
     */
    fun showDialogForActivity(mActivity: Activity?) {
        val startTime: Long = System.currentTimeMillis()
        val dialog: BaseDialog? = PstnDialogs.create(
            mActivity,
            viewDependency as MeetingPresenter?
        )
        dialog?.show(startTime)
    }

    /**
     * A leave request only hides the reaction panel, and only when the sheet check or the lobby
     * check is true; neither check leaves the meeting here.
     */
    override fun onLeaveRequested() {
        val isSheetShowing: Boolean = isBottomSheetShowing
        val isEnterLobbyAble: Boolean = isLobbyEnabled()
        if (isSheetShowing || isEnterLobbyAble) {
            hideReactionPanel()
        }
    }

    override fun toggleMicState() {
        getCurrentView()?.toggleMicState()
    }

    fun setMuted(muted: Boolean) {
        getCurrentView()?.setMuted(muted)
    }

    fun showSipDialog(mActivity: Activity?) {
        val startTime: Long = System.currentTimeMillis()
        // Same nullable-cast rule as showDialogForActivity: null passes, and a dependency of
        // another type throws.
        val dialog: BaseDialog? = SipDialogs.create(mActivity, viewDependency as SipDialogView?)
        dialog?.show(startTime)
    }

    private var mIsBusy: Boolean? = null

    override fun updateMobileCallingStatus(isBusy: Boolean) {
        Logger2.i(TAG, "[updateMobileCallingStatus]", "isBusy: $isBusy")
        mIsBusy = isBusy
        getCurrentView()?.updateMobileCallingStatus(isBusy)
    }

    private var mAudioMode: Int? = null

    /**
     * The second argument tells the view whether the mode changed. The first call always sends
     * true because mAudioMode starts null; for example, modes 2, 2, 3 send true, false, true.
     */
    override fun updateAudioMode(mode: Int) {
        val isCurrentAudioMode: Boolean = mAudioMode != null && mAudioMode == mode
        Logger2.i(TAG, "[updateAudioMode]", "mode: $mode")
        mAudioMode = mode
        getCurrentView()?.updateAudioMode(mode, !isCurrentAudioMode)
    }

    private var mIsSharing: Boolean? = null

    /**
     * The call dialog gets this control and the raw dependency, and it is not stored.
     */
    fun showGlDialog() {
        val startTime: Long = System.currentTimeMillis()
        val dialog: BaseDialog? = CallDialogs.create(
            activity,
            this,
            viewDependency
        )
        dialog?.show(startTime)
    }

    fun onAudioReset() {
        getCurrentView()?.onAudioReset()
    }

    open fun showStatusReactionHandsUp(
        show: Boolean,
        content: String?,
        hasReactionHandUpNotify: Boolean
    ) {
        Logger2.i(TAG, "[showStatusReactionHandsUp]", "show:$show")
    }

    /**
     * Always returns true, so the back press is consumed here after the reaction panel is hidden.
     */
    override fun onBackPressed(): Boolean {
        Logger2.i(TAG, "[onBackPressed]", "")
        hideReactionPanel()
        return true
    }

    /**
     * The last view is destroyed only when it differs from the current one, so a view that is both
     * gets onDestroy once.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioRouteViewControl?.release()
        getCurrentView()?.onDestroy()
        if (getCurrentView() != getLastView()) getLastView()?.onDestroy()
    }

    fun onDisplayModeChange(src: DisplayMode?, dst: DisplayMode?) {
        getCurrentView()?.onDisplayModeChange(src, dst)
    }

    override fun onFinishFirstFrame() {
        Logger2.i("BaseBottomBarViewControl", "[onFinishFirstFrame]", "success")
        getCurrentView()?.onFinishFirstFrame()
    }

    fun onOpenInterpretationChanged(isOpen: Boolean) {
        getCurrentView()?.onOpenInterpretationChanged(isOpen)
    }

    /**
     * On rotation, a showing route panel is dismissed and shown again against the activity so that
     * it lays out for the new orientation; a hidden panel stays hidden.
     */
    override fun onOrientation(isLandscape: Boolean, isRotate: Boolean) {
        super.onOrientation(isLandscape, isRotate)
        if (audioRouteViewControl?.isShowing() == true) {
            audioRouteViewControl?.dismiss()
            audioRouteViewControl?.show(activity)
        }
    }

    fun onOwnerJoinedMeetingChanged() {
        getCurrentView()?.onOwnerJoinedMeetingChanged()
    }

    /**
     * The performance event is named for pad or phone, started before init() and ended after it,
     * so it measures setup; the attendee flag is read before init so the views built during init
     * can already use it.
     */
    override fun onPresenterCreate() {
        val eventName: String? = if (VCDeviceUtils.isPad()) {
            Names.padBottomBar()
        } else {
            Names.bottomBar()
        }
        val repo: EventRepository? = viewDependency?.eventRepo
        repo?.performanceEvent()?.start(eventName)
        isWebinarAttendee = viewDependency?.isWebinarAttendee == true
        init()
        viewDependency?.eventRepo?.performanceEvent()?.end(eventName)
    }

    /**
     * After the view and the dependency start, the call-me audio state and the camera-muted state
     * are pushed to the view from the shared state holder; both reads use the same shareState, and
     * each push is skipped when it is null.
     */
    override fun onStart() {
        super.onStart()
        getCurrentView()?.onStart()
        viewDependency?.onViewStart()
        val shareState: CallMeStateHolder? = viewDependency?.shareState
        if (shareState != null) {
            getCurrentView()?.updateCallMeAudio(
                shareState.isCallMeEnabled(),
                shareState.isCallMeConnected(),
                shareState.isCallMeMuted()
            )
        }
        val videoState: CallMeStateHolder? = viewDependency?.shareState
        if (videoState != null) {
            val off: Boolean = videoState.isVideoMuted()
            getCurrentView()?.setCameraMuted(off)
        }
    }

    override fun onStop() {
        getCurrentView()?.onStop()
    }

    private var isHandsUp: Boolean? = null

    open fun setHandsUp(isHandsUp: Boolean) {
        this.isHandsUp = isHandsUp
    }

    fun onClearState() {
        getCurrentView()?.clearReactions()
    }

    override fun onRoomsMicClicked(clickRoomsMic: Boolean) {
        getCurrentView()?.setRoomsMicClicked(clickRoomsMic)
    }

    /**
     * Host controls are hidden every time. The rest runs only when a share state exists and
     * call-me is not connected; for example, with call-me connected, autoMute=true only hides the
     * controls.
     */
    override fun setAutoMuteUser(autoMute: Boolean) {
        getCurrentView()?.hideHostControls()
        val bar: CallMeStateHolder? = viewDependency?.shareState
        if (bar != null && !bar.isCallMeConnected()) {
            viewDependency?.setAutoMuteEnabled(autoMute)
            if (viewDependency?.isWebinarAttendee == true) {
                refreshMicAndVideo()
            }
            audioRouteViewControl?.setEnabled(true)
        }
    }

    /**
     * Only the webinar-attendee role sets the flag; that role also turns the speaker route off,
     * and the view receives the Boolean rather than the role.
     */
    override fun setRole(role: ParticipantMeetingRole) {
        isWebinarAttendee = role == ParticipantMeetingRole.WEBINAR_ATTENDEE
        if (isWebinarAttendee) {
            viewDependency?.setSpeakerRoute(false)
        }
        getCurrentView()?.setRole(isWebinarAttendee)
    }

    open fun setHasNotify(hasNotify: Boolean) {
        this.hasNotify = hasNotify
    }

    override fun onContentChanged(config: ShareTarget) {
        Logger2.i(TAG, "[onContentChanged]", "")
    }

    fun onUpdateView() {
        getCurrentView()?.onUpdateView()
    }

    override fun onBarVisibilityChanged(isShow: Boolean) {
        getCurrentView()?.onBarVisibilityChanged(isShow)
    }

    override fun refreshBar() {
        getCurrentView()?.refreshBar()
    }

    // What the bar's view control does for its presenter, for the phone's bar and the webinar live bar.
    private var autoMute = false
    /**
     * Kept by setBusy next to the mIsBusy that updateMobileCallingStatus records.
     */
    private var busy = false
    /**
     * Last mode given to setAudioMode; refreshAudioMode replays it, and it is 0 until setAudioMode
     * runs.
     */
    private var audioMode = 0
    /**
     * Gate set by setCanShow; while false, isBottomBarShown reports false whatever the view shows.
     */
    protected var showAllowed = true
    private var immersedController: ImmersedController? = null

    /**
     * Read by delayEnableView when its delayed task runs.
     */
    override val eventRepo: EventRepository?
        get() = viewDependency?.getEventRepo()

    override fun attachController(controller: ImmersedController?) {
        immersedController = controller
    }

    override fun hideMenu() = clearBottomBar()

    override fun hideMoreMenu() = clearBottomBar()

    /**
     * Dismisses every dialog known to BaseDialogManager, not only mBaseDialog, and leaves the
     * mBaseDialog reference in place.
     */
    override fun closeDialog() = BaseDialogManager.getInstance().dismissAll()

    /**
     * True only when showing is allowed and the current view reports itself visible; false without
     * a view.
     */
    override fun isBottomBarShown(): Boolean = showAllowed && getCurrentView()?.isBottomBarVisible() == true

    /**
     * Stores the gate first and then shows or hides the view, so isBottomBarShown matches the
     * request even when there is no view.
     */
    override fun setCanShow(canShow: Boolean) {
        showAllowed = canShow
        if (canShow) getCurrentView()?.showBottomBar() else getCurrentView()?.hideBottomBar()
    }

    /**
     * The elvis to Unit keeps the expression type Unit when there is no dependency.
     */
    override fun showInviteDialog() = viewDependency?.showInviteDialog() ?: Unit

    override fun setAutoMute(autoMute: Boolean) = setAutoMuteEnabled(autoMute)

    /**
     * Stores the flag and reuses the view's speech-forbidden display, the same one setForbidden
     * writes.
     */
    override fun setAutoMuteEnabled(autoMute: Boolean) {
        this.autoMute = autoMute
        getCurrentView()?.setSpeechForbidden(autoMute)
    }

    override fun isWaiting(): Boolean = viewDependency?.isWaiting() ?: false

    /** The bar takes a reservation of its space unless it is hidden. */
    override fun canReserve(reservedFor: String, isReserving: Boolean): Boolean = !isReserving || isBottomBarShown()

    override fun getAnchorView(): View? = container

    /**
     * Stores the flag and then goes through updateMobileCallingStatus, which logs it, records it
     * again in mIsBusy and updates the view.
     */
    override fun setBusy(isBusy: Boolean) {
        busy = isBusy
        updateMobileCallingStatus(isBusy)
    }

    /**
     * The mode is stored before updateAudioMode so refreshAudioMode can replay it later.
     */
    override fun setAudioMode(mode: Int) {
        audioMode = mode
        updateAudioMode(mode)
    }

    override fun setReactionCountFormat(reactionCountFormatStr: String) {
        getCurrentView()?.setReactionCount(reactionCountFormatStr)
    }

    override fun clearReactions() = onClearState()

    override fun setTranscribing(isTranscribing: Boolean) = onTranscribeStatusChange(isTranscribing)

    override fun setReactionPanelShown(show: Boolean) {
        if (!show) hideReactionPanel()
    }

    override fun resetBottomBarState() = disableViewAfterHangup()

    override fun notifyChange() = updateBottomBar()

    /**
     * A missing dependency or participant list counts as 0 participants.
     */
    override fun refreshParticipants() = updateCount(viewDependency?.getParticipants()?.size ?: 0)

    override fun onStopSharing() = setSharing(false)

    override fun onLayoutChanged() = onUpdateView()

    /**
     * pageIndex is ignored. This replays the stored mode; after setAudioMode(1), for example, it
     * sends 1 with the changed flag false, because mAudioMode already holds 1.
     */
    override fun refreshAudioMode(pageIndex: Int) = updateAudioMode(audioMode)

    /**
     * TAG is used by most log calls here, though a few pass the class name literally.
     */
    companion object {
        private const val TAG = "BaseBottomBarViewControl"
    }
}
