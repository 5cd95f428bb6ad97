package com.ss.android.appcenter.business.view;

import android.view.View;

/**
 * Shows one of a part's states, loading, error or content: it shows the content or the error
 * view, and tells its listener which state is shown, so that the loading view follows.
 */
public class StatusController {
    public enum Status { LOADING, ERROR, CONTENT }

    public interface StatusListener {
        void onContentShown();

        void onErrorShown(String tag);

        void onLoadingShown();
    }

    private final View content;
    private final View error;
    private final StatusListener listener;

    public StatusController(View content, View error, StatusListener listener) {
        this.content = content;
        this.error = error;
        this.listener = listener;
    }

    public void switchStatus(Status status) {
        content.setVisibility(status == Status.CONTENT ? View.VISIBLE : View.GONE);
        error.setVisibility(status == Status.ERROR ? View.VISIBLE : View.GONE);
        if (status == Status.CONTENT) {
            listener.onContentShown();
        } else if (status == Status.ERROR) {
            listener.onErrorShown(String.valueOf(error.getTag()));
        } else {
            listener.onLoadingShown();
        }
    }
}
