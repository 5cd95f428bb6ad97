/*
 * Presenter for host screen sharing that sits between the share control, the view control and the
 * router. Callbacks from the control and the view arrive here and are forwarded. Share-state
 * refreshes and stops go to the control, navigation goes to the router, and meeting data is read
 * from the meeting service. When the service or one of its fields is absent, these reads fall back
 * to false or null. On teardown the view is notified before the router acts.
 */
package com.ss.android.vc.meeting.module.hostsharescreen

import android.app.Activity
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.meeting.module.bottombar.BottomBarControl
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import meeting.events.MeetingSession

class HostShareScreenPresenter(
    control: ShareScreenControl,
    viewControl: HostShareScreenViewControl,
    router: HostShareScreenRouter
) : MvpPresenter<ShareScreenControl, HostShareScreenViewControl, HostShareScreenRouter>(
    control,
    viewControl, router
), HostShareScreenControl.Callback, HostShareScreenView.Callback, HostShareScreenActions {

    /**
     * Non-null copy of the router, so navigation calls need no null checks, unlike the inherited
     * nullable router used in teardown.
     */
    private val hostRouter : HostShareScreenRouter = router

    override fun onShareStateChanged() {
        control.refreshShareState()
    }

    override fun routeToShareBox() {
        hostRouter.routeToShareBox()
    }

    override fun routeToShareControl() {
        hostRouter.routeToShareControl()
    }

    override fun getTAG(): String {
        return "HostShareScreenPresenter"
    }

    override fun isControlReady(): Boolean {
        return control.isShareReady()
    }

    /**
     * Reports the host helper's secure-mode flag, and false when the service or helper is absent.
     */
    override fun isMeetingServiceReady(): Boolean {
        return meetingService?.hostHelper?.isSecureMode ?: false
    }

    override fun isAutoShareActive(): Boolean {
        return meetingService?.callMeStateHolder?.isAutoShareEnabled() ?: false
    }

    override fun setAutoShareScreen(autoShareScreen: Boolean) {
        meetingService?.callMeStateHolder?.setAutoShareEnabled(autoShareScreen)
    }

    override fun getMeeting(): MeetingSession? {
        return meetingService?.rtcSession
    }

    override fun routeToBottomBar() {
        hostRouter.routeToBottomBar()
    }

    override fun isSharing(): Boolean {
        return control.isSharing()
    }

    override fun getBottomBarControl(): BottomBarControl? {
        return hostRouter.getBottomBarControl()
    }

    override fun onShareStop() {
        control.stopShare()
    }

    override fun getVideoChat(): VideoChat? {
        return meetingService?.videoChat
    }

    override fun onMeetingInfoChanged(meetingInfo: VideoChatInMeetingInfo?) {
        viewControl?.updateMeetingInfo(meetingInfo)
    }

    /**
     * The view is told first; then the router ends the share and refreshes the layout.
     */
    override fun routeDestroy() {
        viewControl?.onRouteDestroy()
        router?.routeDestroy()
    }

    override fun getActivity(): Activity? {
        return viewControl?.getActivity()
    }

    /**
     * Same order as routeDestroy, but the router exits the share instead of ending it.
     */
    override fun routeStop() {
        viewControl?.onRouteStop()
        router?.routeStop()
    }

}
