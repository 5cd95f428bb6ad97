// Stand-in for the Flutter engine's FlutterSurfaceView: a surface that the renderer (which draws nothing) renders to.
package io.flutter.embedding.android;

import android.content.Context;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

public class FlutterSurfaceView extends android.view.SurfaceView implements RenderSurface {
    private FlutterRenderer renderer;

    public FlutterSurfaceView(Context context) {
        super(context);
    }

    @Override
    public FlutterRenderer getAttachedRenderer() {
        return renderer;
    }

    @Override
    public void attachToRenderer(FlutterRenderer renderer) {
        this.renderer = renderer;
        // Rendering starts at once, where Flutter's view waits until its surface has been created.
        renderer.startRenderingToSurface(this);
    }

    @Override
    public void detachFromRenderer() {
        if (renderer != null) {
            renderer.stopRenderingToSurface();
            renderer = null;
        }
    }
}
