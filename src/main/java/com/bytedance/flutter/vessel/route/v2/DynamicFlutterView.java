/*
 * Extends FlutterView with an ImageView cover laid over its render surface. The cover hides the
 * surface until content is ready, or shows a last-frame screenshot while the view is detached. The
 * constructor keeps the surface, which is the first child FlutterView creates, along with the
 * builder's cover drawable, and starts with the cover gone. The cover methods switch its
 * visibility and image, and the kept surface is also used to reset SurfaceView alpha and to set
 * its background.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

public class DynamicFlutterView extends FlutterView {
    ImageView mCoverView;
    private Drawable mCoverDrawable;
    // 保存当前的渲染 surface
    private RenderSurface mFlutterView;

    public DynamicFlutterView(Context context, DynamicFlutterViewBuilder builder) {
        super(context, builder.mRenderMode, builder.mTransparencyMode);
        // Read before the cover is added, so child 0 is still the render surface.
        mFlutterView = (RenderSurface) getChildAt(0);
        mCoverDrawable = builder.mCoverDrawable;
        mCoverView = new ImageView(context);
        // Added after the surface, so it is drawn on top of it.
        addView(mCoverView);
        mCoverView.setVisibility(View.GONE);
    }

    @Override
    public void detachFromFlutterEngine() {
        // detach 之后，如果使用的是 SurfaceView，将其 alpha 重置为 1
        super.detachFromFlutterEngine();
        if (mFlutterView instanceof android.view.SurfaceView) {
            ((android.view.SurfaceView) mFlutterView).setAlpha(1.0f);
        }
    }

    public RenderSurface getFlutterView() {
        return mFlutterView;
    }

    public void showOriginalCover() {
        // Without a builder drawable the cover is still shown, with whatever image it already
        // holds.
        if (mCoverDrawable != null) {
            mCoverView.setImageDrawable(mCoverDrawable);
        }
        mCoverView.setVisibility(View.VISIBLE);
    }

    public void showScreenShotCover() {
        // Does nothing when no renderer is attached or no bitmap is available, which leaves the
        // cover as it was.
        FlutterRenderer renderer = mFlutterView.getAttachedRenderer();
        if (renderer != null) {
            Bitmap bitmap = renderer.getBitmap();
            if (bitmap != null) {
                mCoverView.setImageBitmap(bitmap);
                mCoverView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideCover() {
        mCoverView.setVisibility(View.GONE);
        // Clearing the drawable drops the cover's reference to any screenshot bitmap.
        mCoverView.setImageDrawable(null);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Hover events are reported as not handled and are not passed on to FlutterView.
        return false;
    }

    public void setTransparentBackground() {
        // Only a SurfaceView surface gets the transparent background; any other surface is left
        // unchanged.
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) mFlutterView).setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
