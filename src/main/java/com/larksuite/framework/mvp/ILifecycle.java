/*
 * The create and destroy calls that BasePresenter passes on to its model and view.
 */
package com.larksuite.framework.mvp;

public interface ILifecycle {
    void create();

    void destroy();
}
