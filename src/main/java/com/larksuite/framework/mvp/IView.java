package com.larksuite.framework.mvp;

public interface IView<D extends IView.IViewDelegate> extends ILifecycle {
    void setViewDelegate(D viewDelegate);

    /**
     * What the view calls back into its presenter.
     */
    interface IViewDelegate {
    }
}
