package com.ss.android.vc.meeting.module.mvp

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider

/**
 * A presenter that reaches the other modules: their controls through the root control, their view
 * controls through the root view control, and the meeting through its meeting service.
 */
open class MeetingPresenterBase(val rootControl: RootControl, val rootViewControl: VCRootViewControl) {
    fun getMeetingService(): MeetingStateProvider = rootControl.meetingStateProvider
}
