// Stand-in for Fresco's CloseableImage.
package com.facebook.imagepipeline.image;

/**
 * Fresco's class also reports getSizeInBytes.
 */
public abstract class CloseableImage {
    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void close();

    public abstract boolean isClosed();
}
