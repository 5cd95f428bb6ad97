package com.ss.android.vc.meeting.module.mvp;

/**
 * A module's view control: the presenter hands it itself as the view dependency, then tells it when
 * the module is created and destroyed.
 */
public interface ViewControl<D> {
    void setViewDependency(D viewDependency);

    void onPresenterCreate();

    void onPresenterDestroy();
}
