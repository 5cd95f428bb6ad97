// Stand-in for Fresco's AnimatedDrawable2: draws an animated image's frames through its backend,
// scaled to the backend's bounds when it has any.
package com.facebook.fresco.animation.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.imagepipeline.animated.base.AnimatedImage;

public class AnimatedDrawable2 extends Drawable {
    private final AnimationBackend backend;
    private int frame;

    public AnimatedDrawable2(final AnimatedImage image) {
        backend = new AnimationBackend() {
            private Rect bounds;

            public boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber) {
                if (image == null || frameNumber < 0 || frameNumber >= image.getFrameCount()) {
                    return false;
                }
                canvas.drawBitmap(image.getFrame(frameNumber), null,
                        bounds != null ? bounds : new Rect(0, 0, image.getWidth(), image.getHeight()), null);
                return true;
            }

            public int getFrameCount() {
                return image == null ? 0 : image.getFrameCount();
            }

            public void setBounds(Rect bounds) {
                this.bounds = bounds;
            }

            public void clear() {
            }
        };
    }

    public AnimationBackend getAnimationBackend() {
        return backend;
    }

    @Override
    public void draw(Canvas canvas) {
        // This always draws frame 0 because nothing here changes frame, whereas Fresco's drawable
        // steps through the frames over time once started.
        backend.drawFrame(this, canvas, frame);
    }

    /**
     * Alpha and colour filters are ignored here; Fresco passes them to the backend.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
