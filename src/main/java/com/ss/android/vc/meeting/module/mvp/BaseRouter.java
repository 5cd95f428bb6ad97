package com.ss.android.vc.meeting.module.mvp;

import com.ss.android.vc.meeting.module.RootControl;
import com.ss.android.vc.meeting.module.VCRootViewControl;
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider;

/**
 * A module's router: reaches the other modules through the root control (their controls) and the
 * root view control (their view controls).
 */
public abstract class BaseRouter {
    private final RootControl rootControl;
    private final VCRootViewControl rootViewControl;

    public BaseRouter(RootControl rootControl, VCRootViewControl rootViewControl) {
        this.rootControl = rootControl;
        this.rootViewControl = rootViewControl;
    }

    public RootControl getRootControl() {
        return rootControl;
    }

    public VCRootViewControl getRootViewControl() {
        return rootViewControl;
    }

    public MeetingStateProvider getMeetingService() {
        return rootControl.getMeetingStateProvider();
    }

    /** Before the countdown's picker shows: a router hides what of its module would cover it. */
    public void showCountdownPicker() {
    }
}
