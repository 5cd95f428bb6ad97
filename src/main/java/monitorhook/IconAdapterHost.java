package monitorhook;

import android.graphics.Bitmap;

/**
 * The bitmap hook under the name that AnimatedImageCodec uses.
 */
public class IconAdapterHost {
    public static Object[] adjustBitmapArgs(int width, int height, Bitmap.Config config) {
        return bitmaphook.IconAdapterHost.interceptCreateBitmap(width, height, config);
    }
}
