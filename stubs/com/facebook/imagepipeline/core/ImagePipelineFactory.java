// Stand-in for Fresco's ImagePipelineFactory: makes the drawables of animated images.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;

public class ImagePipelineFactory {
    private static final ImagePipelineFactory sInstance = new ImagePipelineFactory();

    /**
     * This always returns a ready instance, unlike Fresco, which throws when initialize was never
     * called.
     */
    public static ImagePipelineFactory getInstance() {
        return sInstance;
    }

    public DrawableFactory getAnimatedDrawableFactory(Context context) {
        return image -> image instanceof CloseableAnimatedImage
                ? new AnimatedDrawable2(((CloseableAnimatedImage) image).getImageResult().getImage()) : null;
    }
}
