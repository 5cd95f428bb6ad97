/*
 * Exposes breakout-room state to whiteboard code by reading the breakout room control from the
 * root control, and every accessor yields null when that control is absent.
 */
package com.ss.android.vc.meeting.module.multi.whiteboard

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.mvp.BasePresenter2

class BreakoutRoomWhiteboardInfo(rootControl: RootControl) : BasePresenter2(rootControl) {

    fun getBreakoutRoomId(): String? {
        return rootControl.getBreakoutRoomControl()?.breakoutRoomId
    }

    fun isBreakoutRoomOpen(): Boolean? {
        return rootControl.getBreakoutRoomControl()?.isBreakoutRoomOpen()
    }

    /**
     * Answers with the control's assigning state, not a separate auto-start flag.
     */
    fun isBreakoutRoomAutoStart(): Boolean? {
        return rootControl.getBreakoutRoomControl()?.isAssigning()
    }

    /**
     * Reads isHost from the breakout room control.
     */
    val isBreakoutRoomBound: Boolean?
        get() = rootControl.getBreakoutRoomControl()?.isHost
}
