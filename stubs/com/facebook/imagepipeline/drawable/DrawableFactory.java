// Stand-in for Fresco's DrawableFactory.
package com.facebook.imagepipeline.drawable;

import android.graphics.drawable.Drawable;

import com.facebook.imagepipeline.image.CloseableImage;

/**
 * Fresco's interface also has supportsImageType.
 */
public interface DrawableFactory {
    Drawable createDrawable(CloseableImage image);
}
