/*
 * FrameLayout that shares window insets with every child instead of letting one child consume
 * them. It logs its attach, detach, size, child-added and visibility events, prefixed with its
 * view tag. dispatchApplyWindowInsets gives itself and each child a fresh copy, and adding a child
 * requests a new insets pass.
 */
package com.ss.android.lark.chameleon.pluginsystem.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import logging.ChameleonLog;

public class NoConsumeInsetsFrameLayout extends FrameLayout {
    public NoConsumeInsetsFrameLayout(Context context) {
        super(context);
    }

    public NoConsumeInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoConsumeInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String getTagString() {
        // An absent or empty tag gives an empty prefix; otherwise the tag text plus a space, so a
        // tag "web" logs "web onAttachedToWindow ".
        return (getTag() == null || getTag().toString().length() <= 0) ? "" : (getTag().toString() + " ");
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        //自身和每个子View各分发一份副本，返回未被消费的原始insets
        super.dispatchApplyWindowInsets(new WindowInsets(insets));
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).dispatchApplyWindowInsets(new WindowInsets(insets));
        }
        // Returning the untouched input reports the insets to the caller as unconsumed.
        return insets;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ChameleonLog.log("NoConsumeInsetsFrameLayout", getTagString() + "onAttachedToWindow ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChameleonLog.log("NoConsumeInsetsFrameLayout", getTagString() + "onDetachedFromWindow ");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ChameleonLog.log("NoConsumeInsetsFrameLayout", getTagString() + "onSizeChanged  " + w + " "+ h + " "+ oldw + " "+ oldh);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Without this request, a child added after the last insets pass would receive no insets
        // until some later pass.
        this.requestApplyInsets();
        ChameleonLog.log("NoConsumeInsetsFrameLayout", getTagString() + "onViewAdded " + child);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        ChameleonLog.log("NoConsumeInsetsFrameLayout", getTagString() + "onVisibilityChanged " + visibility);
    }
}
