/*
 * Gathers read-only top bar state from the root control's sub-controls. It covers call-me mode,
 * participant count, meeting state, network quality, whiteboard, float window, breakout room,
 * notes, sketch and drawing. toggleNotes is the one member that changes state. Each value is read
 * fresh on every call, so nothing is cached here.
 */
package com.ss.android.vc.meeting.module.topbar

import android.app.Activity
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.meeting.module.MeetingStatusControl
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy
import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import follow.content.IFollowContentModel

open class TopBarDataProvider constructor(rootControl: RootControl) : BasePresenter2(rootControl) {

    fun isCallMeMode(): Boolean {
        return rootControl.callMeControl.isCallMeActive()
    }

    fun getParticipantCount(): Int {
        return rootControl.getControl(MeetingStatusControl::class.java).getParticipantCount()
    }

    fun isInMeeting(): Boolean {
        return rootControl.meetingStateControl.isInMeeting();
    }

    /**
     * Source for weakNetworkType below. That getter checks quality in order: 0 or less gives 0, 5
     * or more gives 3, at least WEAK_QUALITY gives 2, and anything else gives 1. So a quality of 5
     * yields 3 even though it also passes the weak check.
     */
    val weakNetworkState: WeakNetworkStrategy.NetworkQualityInfo
        get() = rootControl.getControl(MeetingStatusControl::class.java).getNetworkQualityInfo()

    /**
     * How the network icon shows the quality: 0 unknown (hidden), 1 by the quality (excellent or
     * good), 2 weak, 3 very bad or down.
     */
    val weakNetworkType: Int
        get() = weakNetworkState.quality.let { if (it <= 0) 0 else if (it >= 5) 3 else if (it >= WeakNetworkStrategy.WEAK_QUALITY) 2 else 1 }

    fun getWhiteboardInfo(): WhiteboardInfo? {
        return rootControl.whiteboardControl?.getWhiteboardInfo()
    }

    /**
     * Returns null, not false, when there is no float window control.
     */
    fun isFloatingWindowShown(activity: Activity): Boolean? {
        return rootControl.floatWindowControl?.isShowing(activity)
    }

    fun getBreakoutRoomInfo(): VCBreakoutRoomInfo? {
        return rootControl.breakoutRoomControl.getCurrentRoomInfo()
    }


    fun isNotesLocked(): Boolean {
        rootControl.let {
            // The follow-content model is looked up by its key and cast to a nullable type. A
            // missing container or model therefore makes the method return false.
            val result = it.meetingSession().getModelContainer()?.getModel(IFollowContentModel.key) as IFollowContentModel?;
            return result?.isCompanyFollow() == true;

        }
    }

    fun toggleNotes() {
        rootControl.let {
            // Flips visibility from the current shown state, so two calls in a row restore the
            // original state.
            it.notesControl.setNotesVisible(!(it.notesControl.isNotesShown()));
        }
    }

    fun isSketchSaved():Boolean {
        rootControl.let {
            // True only when the sketch is on and its saved state has changed. A missing sketch
            // control gives false.
            return it.sketchControl?.isSketchOn() == true && it.sketchControl?.saveSketchHasChanged() == true;
        }
    }

    fun isWhiteboardDrawing() :Boolean {
        rootControl.let {
            // Requires the whiteboard to be both visible and ready. A missing whiteboard control
            // gives false.
            return it.whiteboardControl?.isWhiteboardVisible()==true && it.whiteboardControl?.isWhiteboardReady()==true
        }
    }
}
