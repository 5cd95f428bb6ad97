/*
 * Carries out the presenter's recording-related requests on controls owned by the meeting root,
 * looking each one up from rootControl or rootViewControl at the time of the call. Each method
 * fetches one control, such as the breakout room, bottom bar, floating window, overlay or
 * audio/video control. It acts on that control only when it exists, and returns false or null
 * otherwise.
 */
package record

import android.app.Activity
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.meeting.module.myai.mvp.MyAIEntryView
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import statuspanel.StatusPanelPopupView

class RecordRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) : BaseRouter(rootControl, rootViewControl) {
    fun isInBreakoutRoom(): Boolean {
        // Gives the same answer as isBreakoutRoomOpen: both read isBreakoutRoomOpen() on the
        // breakout room control.
        val breakoutRoomControl = rootControl.getBreakoutRoomControl()
        return breakoutRoomControl != null && breakoutRoomControl.isBreakoutRoomOpen()
    }

    /**
     * True only when a breakout room control exists, and then gives that control's
     * isBreakoutRoomOpen() result.
     */
    fun isBreakoutRoomOpen(): Boolean {
        val breakoutRoomControl = rootControl.getBreakoutRoomControl()
        return breakoutRoomControl != null && breakoutRoomControl.isBreakoutRoomOpen()
    }

    fun showMyAi() {
        // Shows a loading state on the AI entry view when that view is registered; otherwise
        // nothing happens.
        val myAIEntryView = rootViewControl.findViewControl(MyAIEntryView::class.java)
        if (myAIEntryView != null) {
            myAIEntryView.showLoading()
        }
    }

    fun switchTab(tabIndex: Int) {
        // Passes null as the first argument and tabIndex as the tab position; a missing bottom bar
        // skips the call.
        rootControl.getBottomBar()?.showTabAt(null, tabIndex)
    }

    fun showRecordDialogAfterDelay(activity: Activity, delay: Long) {
        val floatingWindowControl = rootControl.getFloatingWindowControl()
        if (floatingWindowControl != null) {
            // The delay is handed to the floating window control's show; with no such control
            // nothing is shown.
            floatingWindowControl.show(activity, delay)
        }
    }

    fun getPanelRepo(): PanelRepo? {
        val bottomBar = rootControl.getBottomBar()
        return if (bottomBar != null) bottomBar.getPanelRepo() else null
    }

    fun isRouterRecordActive(): Boolean {
        val overlayControl = rootControl.getOverlayControl()
        // True only when an overlay control exists and reports itself shown.
        return overlayControl != null && overlayControl.isShow()
    }

    fun muteAudioRecord(isAudioMute: Boolean, requestByHost: Boolean, autoMute: Boolean) {
        val audioVideoControl = rootControl.getAudioVideoControl()
        if (audioVideoControl != null) {
            // The two trailing nullable arguments are passed as null, and a toast is always
            // requested.
            audioVideoControl.updateAudioMute(isAudioMute, requestByHost, autoMute, null, null, showToast = true)
        }
    }

    fun showRecordGuide() {
        // Hides the status panel popup view when one is found; no guide view is opened here.
        val statusPanelPopupView = rootViewControl.findViewControl(StatusPanelPopupView::class.java)
        statusPanelPopupView?.hidePopup()
    }

    fun hasBreakoutRoom(): Boolean {
        val breakoutRoomControl = rootControl.getBreakoutRoomControl()
        // Reads the breakout room control's assigning state, not its open state.
        return breakoutRoomControl != null && breakoutRoomControl.isAssigning()
    }

    fun setNotifyFlags(
        hasLobbyNotify: Boolean?,
        hasHandUpNotify: Boolean?, hasReactionHandUpNotify: Boolean?, hasLocalRecordingRequestNotify: Boolean?,
    ) {
        rootControl.getBottomBar()?.updateNotifications(hasLobbyNotify, hasHandUpNotify,
                hasReactionHandUpNotify, hasLocalRecordingRequestNotify)
    }
}
