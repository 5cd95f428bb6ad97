/*
 * Watches touches without consuming them. On each finger lift it sends the listener the touch x, y
 * and scroll offset as JSON. It then calls onBlankAreaTouched when the lift falls below the first
 * child or outside every visible child of that child. Every event still goes on to ScrollView, so
 * scrolling and child clicks behave as before.
 */
package com.ss.android.lark.mail.impl.compose;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.json.JSONException;
import org.json.JSONObject;

/** The compose screen's scroll view: it reports each tap, and taps below the content. */
public class ComposeScrollView extends ScrollView {
    private OnTouchChangedListener listener;

    public ComposeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTouchChangedListener {
        void onTouchInfo(JSONObject jsonObject);

        void onBlankAreaTouched();
    }

    public void setOnTouchChangedListener(OnTouchChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener nothing is built, and only ACTION_UP counts, so one tap reports once.
        if (listener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            JSONObject info = new JSONObject();
            try {
                info.put("x", ev.getX()).put("y", ev.getY()).put("scroll_y", getScrollY());
            } catch (JSONException ignored) {
                // the numbers always go in
            }
            listener.onTouchInfo(info);
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            // Adding scrollY moves the touch into content coordinates. A lift at y 500 with
            // scrollY 200 checks 700, which is blank when the child ends at 650.
            if (content == null || ev.getY() + getScrollY() > content.getBottom() || !hitsChild(content, ev)) {
                listener.onBlankAreaTouched();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean hitsChild(View content, MotionEvent ev) {
        // A first child that is not a ViewGroup counts as hit wherever the touch lands.
        if (!(content instanceof ViewGroup)) {
            return true;
        }
        ViewGroup group = (ViewGroup) content;
        Rect rect = new Rect();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.getHitRect(rect);
            // Hit rects are in the first child's coordinates and are compared with the same
            // scroll-adjusted point. Gone or invisible children never count.
            if (child.getVisibility() == VISIBLE && rect.contains((int) ev.getX(), (int) ev.getY() + getScrollY())) {
                return true;
            }
        }
        return false;
    }
}
