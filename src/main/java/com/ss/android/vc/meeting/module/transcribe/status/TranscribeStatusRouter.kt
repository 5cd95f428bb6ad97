/*
 * Looks up meeting view controls through rootViewControl and controls through rootControl, then
 * calls them for the transcription presenter. Each method first fetches its target and does
 * nothing, or returns false, when the target is null, so calls made before those controls exist
 * have no effect. It holds no state of its own; every call repeats the lookup.
 */
package com.ss.android.vc.meeting.module.transcribe.status

import android.app.Activity
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.meeting.module.transcribe.content.TranscribeContentControl
import settings.TranscribeSettingsControl
import statuspanel.CalcScrollPosConf
import statuspanel.StatusPanelPopupView

class TranscribeStatusRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) :
    BaseRouter(rootControl, rootViewControl) {
    fun showTranscribeSetting() {
        val transcribeSettingsView = rootViewControl.findViewControl(
            TranscribeSettingsControl::class.java,
            true
        ) as TranscribeSettingsControl?
        if (transcribeSettingsView != null) {
            transcribeSettingsView.showSettings()
        }
    }

    /**
     * Only refreshes the bottom bar's participants; nothing else is shown here.
     */
    fun showTranscribeTipView() {
        val bottomBarView = rootViewControl.findViewControl(
            BottomBarView2::class.java,
            true
        )
        if (bottomBarView != null) {
            bottomBarView.refreshParticipants()
        }
    }

    /**
     * The bottom bar gets the flag first. The status panel is refreshed only if statusPanelControl
     * implements CalcScrollPosConf; otherwise the safe cast yields null and that step is skipped.
     */
    fun updateTranscribeStatus(transcribing: Boolean) {
        val bottomBarView = rootViewControl.findViewControl(
            BottomBarView2::class.java,
            true
        )
        if (bottomBarView != null) {
            bottomBarView.setTranscribing(transcribing)
        }
        (rootControl.statusPanelControl as? CalcScrollPosConf)?.refresh()
    }

    /**
     * True only when a breakout room control exists and its isHost is true.
     */
    fun isBreakoutRoomShowing(): Boolean {
        val breakoutRoomControl = rootControl.getBreakoutRoomControl()
        return breakoutRoomControl != null && breakoutRoomControl.isHost
    }

    fun showTranscribeBar() {
        val m = rootViewControl.findViewControl(
            TranscribeContentControl::class.java,
            true
        ) as TranscribeContentControl?
        if (m != null) {
            m.showContent()
        }
    }

    /**
     * Reads the transcript view from rootControl, not the TranscribeContentControl that
     * showTranscribeBar and refreshTranscribeContent look up.
     */
    fun isTranscribeContentVisible(): Boolean {
        val m = rootControl.getTranscriptView()
        return m != null && m.isShowing()
    }

    fun showFloatingWindow(activity: Activity, delay: Long) {
        val mTranscribeFloatingWindow = rootControl.getFloatingWindowControl()
        if (mTranscribeFloatingWindow != null) {
            mTranscribeFloatingWindow.showFloatingWindow(activity, delay)
        }
    }

    /**
     * The caller's three flags are followed by the fixed values null, null and true.
     */
    fun setAudioMute(isAudioMute: Boolean, requestByHost: Boolean, autoMute: Boolean) {
        val audioVideoControl = rootControl.getAudioVideoControl()
        if (audioVideoControl != null) {
            audioVideoControl.updateAudioMute(
                isAudioMute, requestByHost, autoMute,
                null, null, true
            )
        }
    }

    /**
     * Only hides the status panel popup when one is found. This lookup omits the true flag that
     * the other lookups pass.
     */
    fun showTranscribeDialog() {
        val statusPanel = rootViewControl.findViewControl(
            StatusPanelPopupView::class.java
        ) as StatusPanelPopupView?
        if (statusPanel != null) {
            statusPanel.hidePopup()
        }
    }

    fun refreshTranscribeContent() {
        val transcribeContentView = rootViewControl.findViewControl(
            TranscribeContentControl::class.java,
            true
        ) as TranscribeContentControl?
        if (transcribeContentView != null) {
            transcribeContentView.refreshContent()
        }
    }
}
