// Stand-in for Fresco's AnimationBackend.
package com.facebook.fresco.animation.backend;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Fresco's interface also declares frame durations and more.
 */
public interface AnimationBackend {
    boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber);

    int getFrameCount();

    void setBounds(Rect bounds);

    void clear();
}
