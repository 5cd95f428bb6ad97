// Stand-in for Fresco's AnimatedImageResult.
package com.facebook.imagepipeline.animated.base;

/**
 * Keeps only the animation, unlike Fresco's, which also holds preview and decoded frame bitmaps.
 */
public class AnimatedImageResult {
    private final AnimatedImage image;

    public AnimatedImageResult(AnimatedImage image) {
        this.image = image;
    }

    public AnimatedImage getImage() {
        return image;
    }
}
