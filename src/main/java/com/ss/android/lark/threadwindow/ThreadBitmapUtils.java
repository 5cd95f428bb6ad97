/*
 * Builds small tinted background bitmaps from a source image. createTintedBitmap takes the main
 * color of the source, or a theme color when none is found. It limits that color's saturation and
 * brightness and fills a plain or 4dp-rounded rectangle with it. It then overlays a top-to-bottom
 * fade of the same color using SCREEN blending. All three bitmaps here come from createBitmap,
 * which lets a hook replace the requested size and config before allocation.
 */
package com.ss.android.lark.threadwindow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

import com.ss.android.lark.saxmsa667.R;
import com.ss.android.lark.utils.UIHelper;

import bitmaphook.IconAdapterHost;
import colorextract.ColorExtractor;
import me.ele.lancet.base.annotations.Skip;

public class ThreadBitmapUtils {
    @Skip({"com.airbnb.lottie.LottieProperty"})
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        // The hook may replace the requested size and config.
        Object[] args = IconAdapterHost.interceptCreateBitmap(width, height, config);
        // The hook's answer is used only when it has exactly three entries, read as width, height
        // and config; any other length keeps the caller's arguments.
        if (args.length == 3) {
            width = ((Integer) args[0]).intValue();
            height = ((Integer) args[1]).intValue();
            config = (Bitmap.Config) args[2];
        }
        return Bitmap.createBitmap(width, height, config);
    }

    private static void drawRoundedRect(boolean rounded, Canvas canvas, RectF rectF, Paint paint) {
        if (rounded) {
            canvas.drawRoundRect(rectF, UIHelper.dp2px(4.0f), UIHelper.dp2px(4.0f), paint);
        } else {
            canvas.drawRect(rectF, paint);
        }
    }

    public static Bitmap createTintedBitmap(Bitmap bitmap, int width, int height, boolean rounded) {
        // Bitmap.createBitmap rejects a zero dimension, so the source is handed back untinted
        // instead.
        if (width == 0 || height == 0) {
            return bitmap;
        }
        // Extraction runs on an area of one eighth of the source pixels, so a 100x80 source (8000
        // pixels) is sampled at 1000 pixels.
        ColorExtractor.ColorSample sample = ColorExtractor.forBitmap(bitmap).resizeArea((bitmap.getWidth() * bitmap.getHeight()) / 8).extract().getMainSample();
        float[] hsv = new float[3];
        Color.colorToHSV(UIHelper.getColor(R.color.msg_menu_press), hsv);
        if (sample != null) {
            hsv = sample.getColorValues();
        }
        // Hue is kept while saturation and brightness are limited, so HSV (200, 0.8, 0.9) becomes
        // (200, 0.5, 0.5) and (200, 0.2, 0.1) becomes (200, 0.2, 0.3).
        int color = Color.HSVToColor(new float[]{hsv[0], clampSaturation(hsv[1]), clampBrightness(hsv[2])});
        Bitmap result = createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        RectF rectF = new RectF(0.0f, 0.0f, width, height);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        drawRoundedRect(rounded, canvas, rectF, paint);
        // SCREEN lightens the fill where the overlay is opaque and leaves it unchanged where the
        // overlay fades to transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        // The fade starts at alpha 178 of 255 (about 70 percent) and ends at 0, with the same
        // rounding as the fill.
        canvas.drawBitmap(createGradientBitmap(ColorUtils.setAlphaComponent(color, 178), ColorUtils.setAlphaComponent(color, 0), width, height, rounded), 0.0f, 0.0f, paint);
        return result;
    }

    public static Bitmap createGradientBitmap(int startColor, int endColor, int width, int height, boolean rounded) {
        Bitmap result = createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas();
        canvas.setBitmap(result);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // The gradient and rectangle use the bitmap's actual size, which can differ from width and
        // height if the createBitmap hook replaced them.
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, result.getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(linearGradient);
        drawRoundedRect(rounded, canvas, new RectF(0.0f, 0.0f, result.getWidth(), result.getHeight()), paint);
        return result;
    }

    // Keeps the value within [0, 0.5].
    private static float clampSaturation(float value) {
        if (value < 0.0f) {
            return 0.0f;
        }
        // Negative input was handled above, so only values above 0.5 change here: 0.8 gives 0.5,
        // while 0.3 passes through.
        return (value < 0.0f || ((double) value) > 0.5d) ? 0.5f : value;
    }

    // Keeps the value within [0.3, 0.5].
    private static float clampBrightness(float value) {
        double asDouble = value;
        if (asDouble < 0.3d) {
            return 0.3f;
        }
        if (asDouble >= 0.3d && asDouble <= 0.5d) {
            return value;
        }
        return 0.5f;
    }
}
