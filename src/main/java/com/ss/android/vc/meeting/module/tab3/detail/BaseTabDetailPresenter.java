package com.ss.android.vc.meeting.module.tab3.detail;

import com.larksuite.framework.mvp.ILifecycle;

import vc.tab.TabDetailPresenter;
import vc.tab.TabDetailView;

/**
 * Joins the detail page's view and model: create() creates the model, then the view; destroy()
 * destroys the view, then the model.
 */
public abstract class BaseTabDetailPresenter implements ILifecycle {
    private TabDetailView view;
    private TabDetailPresenter model;

    protected void attach(TabDetailView view, TabDetailPresenter model) {
        this.view = view;
        this.model = model;
    }

    public TabDetailView getView() {
        return view;
    }

    @Override
    public void create() {
        model.create();
        view.create();
    }

    @Override
    public void destroy() {
        view.destroy();
        model.destroy();
    }
}
