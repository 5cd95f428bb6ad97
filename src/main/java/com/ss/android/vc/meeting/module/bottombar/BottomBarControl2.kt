/*
 * Keeps the bottom bar's local flags and answers the bar's questions from the meeting state
 * provider, while actions go to the router or to the control listener. Many methods are aliases
 * that delegate to one another: showDialog and showPanel both end in showMenuDialog, and several
 * refresh names end in router.refreshBottomBar. menuVisible is set only by showMenuDialog and
 * cleared only by closeMenu, so opening the menu through showEntry leaves the flag as it was.
 * Sharing passes through startShareScreen, which checks isShareEnabled before it runs the given
 * action.
 */
package com.ss.android.vc.meeting.module.bottombar

import android.app.Activity
import android.content.Context
import android.view.View
import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.common.utils.ToastUtils
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsHelper
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.utils.MeetingControlUtils
import com.ss.android.vc.meeting.utils.MicSpeakerUtils
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import permission.PermissionCallback

/**
 * The bottom bar's control: the bar's own state (orientation, pad UI, the banner and the menu, the
 * notifications handled), the meeting's rules it applies (who may share, unmute or record), and the
 * panels it opens through the bottom bar's router. Its listener is the bottom bar's presenter.
 */
class BottomBarControl2(meetingService: MeetingStateProvider, router: BottomBarPresenter2) :
    MvpBasePresenter<BottomBarView2.BottomBarFullView, BottomBarPresenter2>(meetingService, router) {
    /**
     * These flags start false and change only through their setters or through the menu and
     * notification methods below; they are never read back from the meeting.
     */
    private var landscape = false
    private var padUI = false
    private var handled = false
    private var audioPretested = false
    private var menuVisible = false
    private var autoMute = false

    override fun getTAG(): String = "BottomBarControl2"

    /**
     * The getter reads controlFacade on each access instead of storing it, so router always
     * reflects what the base presenter holds at the moment of the call.
     */
    private val router: BottomBarPresenter2 get() = controlFacade

    fun showParticipantList() = router.showParticipantPanel(false)

    /**
     * When no control listener is set, the call does nothing.
     */
    fun closeParticipantList() {
        _getControlListener()?.closeDialog()
    }

    fun hideParticipantPanel() = closeParticipantList()

    fun setAutoMuteEnabled(autoMute: Boolean) {
        this.autoMute = autoMute
    }

    fun setLandscapeMode(isLandscape: Boolean) {
        landscape = isLandscape
    }

    fun setLandscape(isLandscape: Boolean) = setLandscapeMode(isLandscape)

    /** Whether the self participant may unmute: the host always, the others as the meeting allows. */
    fun fetchPermission(callback: PermissionCallback<Boolean>) = callback.onResult(meetingService.meetingPresenter.isUnmuteEnabled())

    fun showSettings(activity: Activity?) = router.showSettingsPanel(activity)

    /**
     * The tab index is handed to the listener's showParticipantManage unchanged.
     */
    fun showTabAt(activity: Activity?, index: Int) {
        _getControlListener()?.showParticipantManage(index)
    }

    fun showLandscapeDialog(activity: Activity?, isLandscape: Boolean) = showSettings(activity)

    /**
     * The layout switcher is anchored to the activity window's decor view, so a null activity
     * shows nothing.
     */
    fun showLayout(activity: Activity?, isLandscape: Boolean) {
        activity?.let { _getControlListener()?.showLayoutSwitcher(it.window.decorView) }
    }

    fun showEntry(activity: Activity?) = router.showMoreMenu()

    fun showInfo(activity: Activity?) = router.showMeetingInfo()

    /**
     * The flag is set before the router shows the menu, so isMenuVisible and isPanelShowing report
     * true from here until closeMenu clears it.
     */
    fun showMenuDialog(activity: Activity?, isLandscape: Boolean) {
        menuVisible = true
        router.showMoreMenu()
    }

    /**
     * The share action is MeetingControlUtils.startScreenShare, run only if startShareScreen lets
     * it through.
     */
    fun showShareDialog(activity: Activity?, isLandscape: Boolean) = startShareScreen(activity, Runnable { MeetingControlUtils.startScreenShare(meetingService) })

    fun showDialog(activity: Activity?, isLandscape: Boolean) = showMenuDialog(activity, isLandscape)

    fun showPanel(activity: Activity?, isLandscape: Boolean, animate: Boolean) = showMenuDialog(activity, isLandscape)

    fun showToolbar(activity: Activity?, isLandscape: Boolean) = router.refreshBottomBar()

    fun showMeetingPanel(activity: Activity?) = router.navigateToDetail()

    fun showPopupMenu(anchorView: View?) = router.showAnchorMenu(anchorView)

    fun isTrackPlaying(): Boolean = meetingService.isAudioOn

    /**
     * This is the inverse of the landscape flag, so it is true in portrait.
     */
    fun isFocused(): Boolean = !landscape

    fun refreshLobby() = router.refreshBottomBar()

    /**
     * The banner counts as shown whenever the meeting data holds a notice, whatever that notice
     * is.
     */
    fun isShowingBanner(): Boolean = meetingService.meetingData.getNotice() != null

    fun enterSelectionMode() = router.showParticipantPanel(true)

    fun hidePanel() = router.hidePanel()

    /** The size of the local video, width by height. */
    fun getResolution(): Pair<Int, Int> = if (landscape) Pair(1280, 720) else Pair(720, 1280)

    fun setAudioPretested(audioPretested: Boolean) {
        this.audioPretested = audioPretested
    }

    fun resumeRender() = router.refreshBottomBar()

    fun closeVideoPanel() = router.hidePanel()

    fun hideVideoPanel() = router.hidePanel()

    fun refreshPanel() = router.refreshToolbarPanel()

    fun getPanelRepo(): PanelRepo? = null

    fun refreshLayout() = router.refreshBottomBar()

    /** The bar shows the interpretation button while the self listens to a language channel. */
    fun isInterpretationButtonShown(): Boolean? = router.rootControl.getControl(interpretation.InterpretationControl::class.java)?.isInterpretationOn()

    /**
     * Both must hold: the router reports the bar visible and the meeting has started.
     */
    fun isVisibleOnScreen(): Boolean = router.isBottomBarVisible() && meetingService.isMeetingStarted

    fun notifyChange() = router.updateBottomBar()

    fun postTask(task: Runnable) = ThreadUtils2.postOnUiThread(task)

    fun isGuest(): Boolean = meetingService.isGuest

    fun isStreaming(): Boolean = meetingService.isLiveStreaming

    fun stopRecording() = MeetingControlUtils.stopRecording(meetingService)

    /** Runs the share when the meeting lets the self participant share, else says that it doesn't. */
    fun startShareScreen(context: Context?, startShare: Runnable) {
        // On refusal only the toast is shown and startShare never runs.
        if (isShareEnabled()) startShare.run() else ToastUtils.showToast(R.string.View_G_FailShareForNow)
    }

    /**
     * The flag is cleared before the router closes the menu, so the two visibility queries turn
     * false at once.
     */
    fun closeMenu() {
        menuVisible = false
        router.closeMenu()
    }

    fun isSelectedParticipant(): Boolean = meetingService.isPresenter

    fun setPadUI(isPadUI: Boolean) {
        padUI = isPadUI
    }

    /** The notices that the bar shows as badges are handled when none is left. */
    fun updateNotifications(hasLobbyNotify: Boolean?, hasHandUpNotify: Boolean?, hasReactionHandUpNotify: Boolean?, hasLocalRecordHandUpNotify: Boolean?) {
        // Only an explicit true counts as pending. For example (null, false, true, null) gives
        // handled false, and four nulls give handled true. updateBottomBar then redraws the bar
        // with the new value.
        handled = listOf(hasLobbyNotify, hasHandUpNotify, hasReactionHandUpNotify, hasLocalRecordHandUpNotify).none { it == true }
        router.updateBottomBar()
    }

    fun isHandled(): Boolean = handled

    fun setHandled(handled: Boolean) {
        this.handled = handled
    }

    fun isShareEnabled(): Boolean = meetingService.meetingPresenter.isShareAllowed()

    fun isMenuVisible(): Boolean = menuVisible

    fun isMirrorEnabled(): Boolean = meetingService.byteRtc.isFrontCamera

    /**
     * This reads the same menuVisible flag as isMenuVisible, so the two always agree.
     */
    fun isPanelShowing(): Boolean = menuVisible

    fun isAttendee(): Boolean = meetingService.meetingRole == ParticipantMeetingRole.WEBINAR_ATTENDEE

    /**
     * A null selfUser makes the comparison false, so sharing counts as unsupported.
     */
    fun isShareScreenSupported(): Boolean = meetingService.selfUser?.participantType == ParticipantType.LARK_USER

    /**
     * Auto-mute alone is enough to report the mic as unavailable. For example, autoMute true gives
     * false even when the mic and speaker are not forbidden.
     */
    fun isMicAvailable(): Boolean = !autoMute && !MicSpeakerUtils.isMicSpeakerForbidden()

    fun isScreenSharing(): Boolean = meetingService.sharingController.isSharing()

    fun isLabsEnabled(): Boolean = LabsHelper.isFeatureEnabled()
}
