package bitmaphook;

import android.graphics.Bitmap;

/**
 * The bitmap hook: the size and config a bitmap is created with (kept as asked).
 */
public class IconAdapterHost {
    public static Object[] interceptCreateBitmap(int width, int height, Bitmap.Config config) {
        return new Object[]{width, height, config};
    }
}
