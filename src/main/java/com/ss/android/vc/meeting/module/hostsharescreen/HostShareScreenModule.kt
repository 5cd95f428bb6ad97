package com.ss.android.vc.meeting.module.hostsharescreen

import com.ss.android.vc.meeting.module.MeetingContentControls
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.share.ShareEntryPanel
import meeting.events.VideoChatComponent
import viewhost.MeetingViewHost

/**
 * Builds the modules that share this device's screen in a meeting, for one user's video chat
 * component: the share's control (told to the app through the share broadcaster), its view and
 * routes, and where sharing starts (the share panel and the share box).
 */
class HostShareScreenModule(private val component: VideoChatComponent) {
    fun createModules(rootControl: RootControl, rootViewControl: VCRootViewControl, host: MeetingViewHost): List<MvpPresenter<*, *, *>> {
        val control = ShareScreenControl(rootControl.meetingStateProvider, ShareScreenBroadcaster(component))
        rootControl.registerControl(HostShareScreenControl::class.java, control)
        rootControl.registerControl(MeetingContentControls.ShareEntryControl::class.java, ShareEntryPanel(rootControl.meetingSession(), host))
        val view = HostShareScreenViewControl(host)
        rootViewControl.addViewControl(view)
        return listOf(HostShareScreenPresenter(control, view, HostShareScreenRouter(rootControl, rootViewControl)))
    }
}
