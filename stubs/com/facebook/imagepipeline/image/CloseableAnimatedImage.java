// Stand-in for Fresco's CloseableAnimatedImage: a decoded animated image until closed.
package com.facebook.imagepipeline.image;

import com.facebook.imagepipeline.animated.base.AnimatedImageResult;

public class CloseableAnimatedImage extends CloseableImage {
    private AnimatedImageResult result;

    public CloseableAnimatedImage(AnimatedImageResult result) {
        this.result = result;
    }

    public AnimatedImageResult getImageResult() {
        return result;
    }

    public int getWidth() {
        return result == null ? 0 : result.getImage().getWidth();
    }

    public int getHeight() {
        return result == null ? 0 : result.getImage().getHeight();
    }

    public void close() {
        // This only drops the reference, whereas Fresco's close also disposes the result.
        result = null;
    }

    public boolean isClosed() {
        return result == null;
    }
}
