package com.ss.android.vc.meeting.module.mvp;

import com.ss.android.vc.meeting.module.RootControl;
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider;

/**
 * A control facade: what a module's control may ask of the other modules, through the root
 * control.
 */
public abstract class BasePresenter2 {
    private final RootControl rootControl;

    public BasePresenter2(RootControl rootControl) {
        this.rootControl = rootControl;
    }

    public RootControl getRootControl() {
        return rootControl;
    }

    public MeetingStateProvider getMeetingService() {
        return rootControl.getMeetingStateProvider();
    }
}
