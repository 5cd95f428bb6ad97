/*
 * Layers a cover view over a Flutter render surface so that something can be shown in place of the
 * Flutter frame. Before onPrepared runs, the cover is the builder's view, or an ImageView holding
 * the builder's drawable. After onPrepared, the cover becomes an empty ImageView, and showCover
 * fills it with a bitmap of the current frame. hideCover can move the view into the prepared state
 * before hiding the cover. Visibility changes go only to a SurfaceView render surface, and hover
 * events reach FlutterView only while a static flag is set.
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

import debug.DebugLogger;

public class DynamicFlutterViewV2 extends FlutterView {
    private static String TAG = "FC_BASE";
    private static boolean sIsHoverEventForAccessibilityEnabled = false;

    protected enum State {
        PREPARING,
        PREPARED,
    }

    protected State currentState = State.PREPARING;
    protected View mCoverView;
    protected RenderSurface mFlutterView;
    private Drawable mCoverDrawable;

    public static void setIsHoverEventForAccessibilityEnabled(boolean isHoverEventForAccessibilityEnabled) {
        sIsHoverEventForAccessibilityEnabled = isHoverEventForAccessibilityEnabled;
    }

    public DynamicFlutterViewV2(Context context, DynamicFlutterViewBuilderV2 builder) {
        super(context, builder.mRenderMode, builder.mTransparencyMode);
        // Index 0 is expected to hold the render surface that the FlutterView constructor added;
        // the cover is added afterwards, so the index still points at the surface.
        mFlutterView = (RenderSurface) getChildAt(0);
        if (builder.mCoverView != null) {
            mCoverView = builder.mCoverView;
        } else {
            mCoverDrawable = builder.mCoverDrawable;
            ImageView coverImg = new ImageView(context);
            mCoverView = coverImg;
            coverImg.setImageDrawable(mCoverDrawable);
        }
        // The cover is added after the surface, so it is drawn on top of it; it starts out GONE
        // until a show method is called.
        addView(mCoverView);
        mCoverView.setVisibility(View.GONE);
    }

    /**
     * Reports the view removal to the thread detector before removing the view.
     */
    public static void removeViewChecked(DynamicFlutterViewV2 flutterView, View view) {
        DebugLogger.log("removeView", null);
        flutterView.removeView(view);
    }

    public void showCover() {
        // Once prepared, the cover is the plain ImageView from onPrepared, so it needs a
        // screenshot; before that, the builder's cover already has content.
        if (currentState == State.PREPARED) {
            showScreenShotCover();
        } else {
            mCoverView.setVisibility(View.VISIBLE);
        }
    }

    public View getCoverView() {
        return mCoverView;
    }

    public void showScreenShotCover() {
        FlutterRenderer flutterRenderer = mFlutterView.getAttachedRenderer();
        // With no attached renderer, no engine, or a null bitmap, the cover is left as it was and
        // stays hidden.
        if (flutterRenderer != null && isAttachedToFlutterEngine()) {
            Bitmap bitmap = flutterRenderer.getBitmap();
            if (bitmap != null) {
                ((ImageView) mCoverView).setImageBitmap(bitmap);
                mCoverView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideCover(boolean preparedReal) {
        if (preparedReal) {
            onPrepared();
        }
        mCoverView.setVisibility(View.GONE);
    }

    public void setTransparentBackground() {
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) mFlutterView).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void detachFromFlutterEngine() {
        super.detachFromFlutterEngine();
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) mFlutterView).setAlpha(1.0f);
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // When the flag is off, returning false reports the hover as unhandled.
        if (sIsHoverEventForAccessibilityEnabled) {
            return super.onHoverEvent(event);
        }
        return false;
    }

    public void showOriginalCover() {
        mCoverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // This does not call super, so only a SurfaceView surface changes visibility; this view
        // and the cover keep theirs.
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) mFlutterView).setVisibility(visibility);
        }
    }

    public void onPrepared() {
        // Repeated calls return here, so the cover is swapped only once.
        if (currentState == State.PREPARED) {
            return;
        }
        currentState = State.PREPARED;
        // Replace the original cover with an empty ImageView used for screenshots
        removeViewChecked(this, mCoverView);
        // The new ImageView is added last, so it sits above the surface, and it is visible until
        // hidden.
        mCoverView = new ImageView(getContext());
        addView(mCoverView);
    }
}
