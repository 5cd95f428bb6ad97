/*
 * Base for a view control that builds its view lazily and keeps the container, host and dependency
 * it is given. initView builds the view only while none is held, and onPresenterDestroy drops it
 * so that a later initView builds a new one. The dependency stays null until setViewDependency is
 * called.
 */
package meetingview;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.android.vc.meeting.module.mvp.ViewControl;

import viewhost.MeetingViewHost;

/**
 * A module's view control that draws into a container of the in-meeting screen: initView creates
 * the view once and hands it to onViewCreated. The view dependency is the module's presenter.
 */
public abstract class BaseMeetingViewControl<D, V extends BaseMeetingView> implements ViewControl<D> {
    private final ViewGroup container;
    private final MeetingViewHost meetingViewHost;
    private D viewDependency;
    private V currentView;

    public BaseMeetingViewControl(ViewGroup container, MeetingViewHost meetingViewHost) {
        this.container = container;
        this.meetingViewHost = meetingViewHost;
    }

    public abstract V createView();

    public void onViewCreated(V currentView) {
    }

    public void initView() {
        // The null check makes repeated calls no-ops until onPresenterDestroy clears the view.
        if (currentView == null) {
            currentView = createView();
            // The field is set before the callback, so overrides can already read it through
            // getCurrentView.
            onViewCreated(currentView);
        }
    }

    public V getCurrentView() {
        return currentView;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public MeetingViewHost getMeetingViewHost() {
        return meetingViewHost;
    }

    public Activity getActivity() {
        // With no host this gives null instead of throwing, so callers must handle a null
        // activity.
        return meetingViewHost == null ? null : meetingViewHost.getActivity();
    }

    public D getViewDependency() {
        return viewDependency;
    }

    @Override
    public void setViewDependency(D viewDependency) {
        this.viewDependency = viewDependency;
    }

    @Override
    public void onPresenterCreate() {
    }

    @Override
    public void onPresenterDestroy() {
        // Clearing the reference lets the next initView build a new view.
        currentView = null;
    }
}
