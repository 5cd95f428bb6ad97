/*
 * Draws the frames of a Fresco CloseableAnimatedImage into a single reusable ARGB_8888 bitmap.
 * intCodec must succeed before getFrame returns anything: it fixes the intrinsic and render sizes
 * and obtains the AnimationBackend from Fresco's animated drawable factory. getFrame reuses one
 * bitmap for every frame. close releases the backend, the image and that bitmap.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.ss.android.lark.appcontext.applifecycle2.api.AppLifecycle;
import com.ss.android.lark.integrator.lancet.GlideOptConfig;

import me.ele.lancet.base.annotations.Skip;

import hookreport.ErrorReporter;
import monitorhook.IconAdapterHost;

public class AnimatedImageCodec extends ImageCodec {

    private AnimationBackend mAnimationBackend;

    /**
     * Requested render size; intCodec fills in a value of zero or less from the intrinsic size.
     */
    private int mRenderWidth;
    private int mRenderHeight;
    private int mWidth;
    private int mHeight;


    private CloseableAnimatedImage mAnimatedImage;
    private boolean isInit;
    private Bitmap mLastBitmap;


    AnimatedImageCodec(CloseableAnimatedImage closeableAnimatedImage, int width, int height) {
        mAnimatedImage = closeableAnimatedImage;
        mRenderWidth = width;
        mRenderHeight = height;
    }

    @Skip("com.airbnb.lottie.LottieProperty")
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        // the hook may replace the requested size and config
        Object[] args = IconAdapterHost.adjustBitmapArgs(width, height, config);
        // Any array length other than three keeps the caller's values.
        if (args.length == 3) {
            width = (int) args[0];
            height = (int) args[1];
            config = (Bitmap.Config) args[2];
        }
        return  Bitmap.createBitmap(width, height, config);
    }

    /**
     * After recycling, when GlideOptConfig is enabled and the current activity name contains
     * ".PhotoPagerActivity", an error report is sent and the bitmap's hash code is logged with the
     * current stack trace.
     */
    public static void recycle(Bitmap bitmap) {
        bitmap.recycle();
        if (GlideOptConfig.isEnabled()) {
            String activityName = AppLifecycle.getCurrentActivityName();
            if (activityName.contains(".PhotoPagerActivity")) {
                String message = bitmap.hashCode() + "\n"
                        + Log.getStackTraceString(new Exception());
                ErrorReporter.report("com.ss.android.lark:lark-flutter-container", "AnimatedImageCodec", "19");
                com.ss.android.lark.log.Log.i("BitmapLancet", message);
            }
        }
    }

    void close() {
        mAnimationBackend.clear();
        if (mAnimatedImage != null) {
            mAnimatedImage.close();
        }
        if (mLastBitmap != null) {
            recycle(mLastBitmap);
        }
    }

    @Override
    Bitmap getFrame(int index) {
        if (!isInit || mAnimationBackend == null || mWidth <= 0 || mHeight <= 0) {
            return null;
        }

        // The bitmap is created once: at render size when the image supports render scaling,
        // otherwise at intrinsic size, matching the bounds intCodec set. Every later call
        // overwrites and returns that same bitmap, so callers must copy a frame before asking for
        // the next one.
        if (mLastBitmap == null) {
            if (mAnimatedImage.getImageResult() != null
                    && mAnimatedImage.getImageResult().getImage() != null
                    && mAnimatedImage.getImageResult().getImage().doesRenderSupportScaling()) {
                mLastBitmap = createBitmap(mRenderWidth, mRenderHeight, Bitmap.Config.ARGB_8888);
            } else {
                mLastBitmap = createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            }
        }
        Canvas mLastCanvas = new Canvas(mLastBitmap);
        // Clearing to transparent with SRC drops the previous frame's pixels, which would
        // otherwise show through transparent areas of the new frame.
        mLastCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        mAnimationBackend.drawFrame(null, mLastCanvas, index);
        return mLastBitmap;
    }

    @Override
    boolean intCodec(Context context) {

        // Repeated calls return true without rebuilding the backend.
        if (isInit) {
            return true;
        }

        if (mAnimatedImage == null || mAnimatedImage.getWidth() <= 0 || mAnimatedImage.getHeight() <= 0) {
            return false;
        }

        mWidth = mAnimatedImage.getWidth();
        mHeight = mAnimatedImage.getHeight();

        // A missing render dimension keeps the intrinsic aspect ratio. For a 200x100 image with
        // render height 50, the width becomes 200 / 100 * 50 = 100. With render width 300, the
        // height becomes 300 / 200 * 100 = 150.
        if (mRenderWidth <= 0 && mRenderHeight <= 0) {
            mRenderWidth = mWidth;
            mRenderHeight = mHeight;
        } else if (mRenderWidth <= 0) {
            mRenderWidth = (int) ((double) mWidth / mHeight * mRenderHeight);
        } else if (mRenderHeight<= 0) {
            mRenderHeight = (int) ((double) mRenderWidth / mWidth * mHeight);
        }

        AnimatedDrawable2 anim = (AnimatedDrawable2) Fresco.getImagePipelineFactory()
                .getAnimatedDrawableFactory(context)
                .createDrawable(mAnimatedImage);

        if (anim == null) {
            return false;
        }
        mAnimationBackend = anim.getAnimationBackend();

        // A backend without frames counts as a failure; isInit stays false and getFrame keeps
        // returning null.
        if (mAnimationBackend == null || mAnimationBackend.getFrameCount() <= 0) {
            return false;
        }

        if (mAnimatedImage.getImageResult().getImage().doesRenderSupportScaling()) {
            mAnimationBackend.setBounds(new Rect(0, 0, mRenderWidth, mRenderHeight));
        }
        isInit = true;
        return true;
    }

    boolean isClosed() {
        return mAnimatedImage.isClosed();
    }
}
