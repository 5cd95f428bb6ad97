/*
 * Holds the settings for a DynamicFlutterView: surface rendering and an opaque background by
 * default, plus an optional cover drawable; build passes the builder itself, and the view reads
 * its package-private fields.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;

public class DynamicFlutterViewBuilder {
    private final Context mContext;
    RenderMode mRenderMode = RenderMode.surface;
    TransparencyMode mTransparencyMode = TransparencyMode.opaque;
    Drawable mCoverDrawable;

    public DynamicFlutterViewBuilder(Context context) {
        mContext = context;
    }

    public DynamicFlutterView build() {
        return new DynamicFlutterView(mContext, this);
    }
}
