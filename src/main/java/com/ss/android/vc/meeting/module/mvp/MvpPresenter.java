package com.ss.android.vc.meeting.module.mvp;

import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider;

/**
 * Joins a module's control, view control and router. create() makes itself the control's listener
 * and the view control's dependency, then lets both set up; destroy() undoes that. The view control
 * and the router may be null.
 */
public abstract class MvpPresenter<C, VC, RT> {
    private final C control;
    private final VC viewControl;
    private final RT router;

    public MvpPresenter(C control, VC viewControl, RT router) {
        this.control = control;
        this.viewControl = viewControl;
        this.router = router;
    }

    public abstract String getTAG();

    public C getControl() {
        return control;
    }

    public VC getViewControl() {
        return viewControl;
    }

    public RT getRouter() {
        return router;
    }

    public MeetingStateProvider getMeetingService() {
        if (control instanceof MvpBasePresenter) {
            return ((MvpBasePresenter<?, ?>) control).getMeetingService();
        }
        return router instanceof BaseRouter ? ((BaseRouter) router).getMeetingService() : null;
    }

    @SuppressWarnings("unchecked")
    public void create() {
        if (control instanceof MvpBasePresenter) {
            ((MvpBasePresenter<Object, ?>) control).setControlListener(this);
        }
        if (viewControl instanceof ViewControl) {
            ((ViewControl<Object>) viewControl).setViewDependency(this);
        }
        if (control instanceof MvpBasePresenter) {
            ((MvpBasePresenter<?, ?>) control).onPresenterCreate();
        }
        if (viewControl instanceof ViewControl) {
            ((ViewControl<?>) viewControl).onPresenterCreate();
        }
    }

    /**
     * The module is destroyed: the presenter lets go of what it registered.
     */
    public void onDestroy() {
    }

    public void destroy() {
        onDestroy();
        if (viewControl instanceof ViewControl) {
            ((ViewControl<?>) viewControl).onPresenterDestroy();
            ((ViewControl<Object>) viewControl).setViewDependency(null);
        }
        if (control instanceof MvpBasePresenter) {
            ((MvpBasePresenter<?, ?>) control).onDestroy();
        }
    }

    /**
     * Lets go of one view control before the module ends: no router finds it any more, and it
     * takes its views down.
     */
    protected <T> void destroyViewControl(Class<T> type, T viewControl) {
        if (router instanceof BaseRouter) {
            ((BaseRouter) router).getRootViewControl().removeViewControl(viewControl);
        }
        if (viewControl instanceof ViewControl) {
            ((ViewControl<?>) viewControl).onPresenterDestroy();
            ((ViewControl<Object>) viewControl).setViewDependency(null);
        }
    }
}
