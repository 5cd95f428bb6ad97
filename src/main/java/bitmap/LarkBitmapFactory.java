/*
 * Hands stream decoding to BitmapFactory.decodeStream with every argument unchanged; a null result
 * means undecodable data.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

public class LarkBitmapFactory {
    public static Bitmap decodeStream(InputStream stream, Rect outPadding, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(stream, outPadding, options);
    }
}
