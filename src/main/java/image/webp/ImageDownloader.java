/*
 * Contract for turning an image request into a Bitmap returned directly.
 */
package image.webp;

import android.graphics.Bitmap;

import image.ImageRequest;

public interface ImageDownloader {
    Bitmap downloadImage(ImageRequest webpRequest);
}
