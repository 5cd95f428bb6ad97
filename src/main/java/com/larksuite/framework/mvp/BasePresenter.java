package com.larksuite.framework.mvp;

/**
 * Joins a model and a view: create() creates the model, hands the view its delegate and creates the
 * view; destroy() destroys both.
 */
public abstract class BasePresenter<M extends IModel, V extends IView<D>, D extends IView.IViewDelegate> implements ILifecycle {
    private M model;
    private V view;

    public BasePresenter() {
    }

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
    }

    protected abstract D createViewDelegate();

    @Override
    public void create() {
        if (model != null) {
            model.create();
        }
        if (view != null) {
            view.setViewDelegate(createViewDelegate());
            view.create();
        }
    }

    @Override
    public void destroy() {
        if (model != null) {
            model.destroy();
        }
        if (view != null) {
            view.destroy();
        }
    }

    public M getModel() {
        return model;
    }

    public void setModel(M model) {
        this.model = model;
    }

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }
}
