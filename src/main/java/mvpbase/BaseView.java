package mvpbase;

import android.content.Context;

/** Base of the app's MVP views: the presenter they call back, their context and their loading state. */
public abstract class BaseView<P> {
    protected P viewDelegate;

    public abstract Context getContext();

    public void setViewDelegate(P delegate) {
        this.viewDelegate = delegate;
    }

    protected abstract void showLoading(boolean show);

    public void destroy() {
        viewDelegate = null;
    }
}
