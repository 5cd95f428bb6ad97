package com.ss.android.vc.meeting.module;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import viewhost.MeetingViewHost;

/**
 * The view controls of the in-meeting screen: each module's view control is added when the module
 * is created, and routers find one by the type it implements. The modules are all created with the
 * screen, so a lookup that asks to create the view control finds the same one.
 */
public class VCRootViewControl {
    private final MeetingViewHost meetingViewHost;
    private final List<Object> viewControls = new CopyOnWriteArrayList<>();

    public VCRootViewControl(MeetingViewHost meetingViewHost) {
        this.meetingViewHost = meetingViewHost;
    }

    public MeetingViewHost getMeetingViewHost() {
        return meetingViewHost;
    }

    public void addViewControl(Object viewControl) {
        if (viewControl != null && !viewControls.contains(viewControl)) {
            viewControls.add(viewControl);
        }
    }

    public void removeViewControl(Object viewControl) {
        viewControls.remove(viewControl);
    }

    public <T> T findView(Class<T> type) {
        return findView(type, false);
    }

    /**
     * The first view control that implements the type, or null.
     */
    public <T> T findView(Class<T> type, boolean create) {
        for (Object viewControl : viewControls) {
            if (type.isInstance(viewControl)) {
                return type.cast(viewControl);
            }
        }
        return null;
    }

    public <T> T findViewControl(Class<T> type) {
        return findView(type, false);
    }

    public <T> T findViewControl(Class<T> type, boolean create) {
        return findView(type, create);
    }

    public <T> T findComponent(Class<T> type) {
        return findView(type, false);
    }

    public <T> T findComponent(Class<T> type, boolean create) {
        return findView(type, create);
    }

    public <T> T findControl(Class<T> type) {
        return findView(type, false);
    }

    public <T> T findControl(Class<T> type, boolean create) {
        return findView(type, create);
    }

    public <T> T getViewControl(Class<T> type) {
        return findView(type, false);
    }
}
