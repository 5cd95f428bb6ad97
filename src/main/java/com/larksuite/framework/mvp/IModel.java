/*
 * A model is only a lifecycle, and BasePresenter creates it before the view.
 */
package com.larksuite.framework.mvp;

public interface IModel extends ILifecycle {
}
