// Stand-in for Fresco's AnimatedImage: a decoded animation whose frames are bitmaps.
package com.facebook.imagepipeline.animated.base;

import android.graphics.Bitmap;

public interface AnimatedImage {
    int getWidth();

    int getHeight();

    int getFrameCount();

    Bitmap getFrame(int index);

    boolean doesRenderSupportScaling();
}
