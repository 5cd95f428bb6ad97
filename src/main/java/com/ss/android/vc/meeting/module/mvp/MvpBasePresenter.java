package com.ss.android.vc.meeting.module.mvp;

import com.ss.android.vc.meeting.framework.meeting.DisplayMode;
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider;
import com.ss.android.vc.statistics.event.EventRepo;

/**
 * A module's control: reads the meeting through the meeting service, calls back into its presenter
 * (the control listener) and reaches other modules through its control facade, which may be null.
 */
public abstract class MvpBasePresenter<L, F> {
    private final MeetingStateProvider meetingService;
    private final F controlFacade;
    private L controlListener;

    public MvpBasePresenter(MeetingStateProvider meetingService, F controlFacade) {
        this.meetingService = meetingService;
        this.controlFacade = controlFacade;
    }

    public abstract String getTAG();

    public MeetingStateProvider getMeetingService() {
        return meetingService;
    }

    public F getControlFacade() {
        return controlFacade;
    }

    public void setControlListener(L listener) {
        controlListener = listener;
    }

    public void initControlListener(L listener) {
        setControlListener(listener);
    }

    /**
     * The meeting's tracking events, or null when the meeting keeps none.
     */
    public EventRepo getEventRepo() {
        return meetingService == null ? null : meetingService.getEventRepo();
    }

    /**
     * The presenter that created this control, or null before it was created or after it was
     * destroyed.
     */
    public L _getControlListener() {
        return controlListener;
    }

    public void onPresenterCreate() {
    }

    /**
     * The meeting screen changed between full screen and the floating window.
     */
    public void onDisplayModeChange(DisplayMode src, DisplayMode dst) {
    }

    /**
     * The meeting screen is turned from one layout into another by an event.
     */
    public void onTransform(int src, int dst, int event) {
    }

    public void onDestroy() {
        controlListener = null;
    }
}
