/*
 * Collects the settings for a DynamicFlutterViewV2, defaulting to surface rendering, an opaque
 * background and no cover view or drawable. build hands the builder itself to the view's
 * constructor, which reads the package-private fields.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;

public class DynamicFlutterViewBuilderV2 {
    private final Context mContext;
    RenderMode mRenderMode = RenderMode.surface;
    TransparencyMode mTransparencyMode = TransparencyMode.opaque;
    View mCoverView;
    Drawable mCoverDrawable;

    public DynamicFlutterViewBuilderV2(Context context) {
        mContext = context;
    }

    /**
     * Returns this so that calls can be chained before build.
     */
    public DynamicFlutterViewBuilderV2 setRenderMode(RenderMode renderMode) {
        mRenderMode = renderMode;
        return this;
    }

    public DynamicFlutterViewV2 build() {
        return new DynamicFlutterViewV2(mContext, this);
    }
}
