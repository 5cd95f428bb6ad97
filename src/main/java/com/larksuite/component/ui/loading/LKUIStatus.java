/*
 * Builds a progress spinner for one container through Builder, adds it centred in that container
 * on showLoading and removes it on hideLoading. The spinner is made once for each instance and
 * reused across show and hide calls.
 */
package com.larksuite.component.ui.loading;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A loading spinner shown over a container. */
public class LKUIStatus {
    private final ViewGroup container;
    private final ProgressBar progress;

    private LKUIStatus(Builder builder) {
        container = builder.container;
        progress = new ProgressBar(container.getContext());
        // The builder's alpha is applied once here, and the default of 1 leaves the spinner fully
        // opaque.
        progress.setAlpha((float) builder.alpha);
    }

    public void showLoading() {
        // A second showLoading while the spinner is shown does nothing, because adding a view that
        // already has a parent would throw.
        if (progress.getParent() == null) {
            container.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void hideLoading() {
        container.removeView(progress);
    }

    public static class Builder {
        private final ViewGroup container;
        private double alpha = 1;

        public Builder(ViewGroup container) {
            this.container = container;
        }

        public Builder setAlpha(double alpha) {
            this.alpha = alpha;
            return this;
        }

        public LKUIStatus build() {
            return new LKUIStatus(this);
        }
    }
}
