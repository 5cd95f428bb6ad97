package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Decodes the frames of an image for Flutter: intCodec prepares it, getFrame draws one frame.
 */
abstract class ImageCodec {
    abstract boolean intCodec(Context context);

    abstract Bitmap getFrame(int index);
}
