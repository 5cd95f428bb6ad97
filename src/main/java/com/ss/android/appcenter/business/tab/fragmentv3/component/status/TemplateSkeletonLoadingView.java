package com.ss.android.appcenter.business.tab.fragmentv3.component.status;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A template page's loading state: a grey block at the height of the part it stands for, which
 * pulses while loading runs.
 */
public class TemplateSkeletonLoadingView extends View {
    private final ObjectAnimator pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f);

    public TemplateSkeletonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pulse.setDuration(800);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
    }

    public void setStatusHeight(int height) {
        setMinimumHeight(height);
    }

    public void startLoading() {
        if (!pulse.isStarted()) {
            pulse.start();
        }
    }

    public void stopLoading() {
        pulse.cancel();
        setAlpha(1f);
    }
}
