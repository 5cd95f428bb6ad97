/*
 * Receives load outcomes: failure by request id, loaded request, or ready drawable.
 */
package image;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onError(int requestId, Throwable cause);
    void onLoaded(ImageRequest request);
    void onResourceReady(Drawable result, ImageRequest request, ImageLoadInfo loadInfo);
}
