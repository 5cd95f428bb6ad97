// Stand-in for the Flutter engine's FlutterTextureView: a surface that the renderer (which draws nothing) renders to.
package io.flutter.embedding.android;

import android.content.Context;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

public class FlutterTextureView extends android.view.TextureView implements RenderSurface {
    private FlutterRenderer renderer;

    public FlutterTextureView(Context context) {
        super(context);
    }

    @Override
    public FlutterRenderer getAttachedRenderer() {
        return renderer;
    }

    @Override
    public void attachToRenderer(FlutterRenderer renderer) {
        this.renderer = renderer;
        // Rendering starts at once, where Flutter's view waits until its SurfaceTexture is
        // available.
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
