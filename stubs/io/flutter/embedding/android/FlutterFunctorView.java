// Stand-in for the Flutter engine's FlutterFunctorView: a surface that the renderer (which draws nothing) renders to.
package io.flutter.embedding.android;

import android.content.Context;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

public class FlutterFunctorView extends android.view.View implements RenderSurface {
    private FlutterRenderer renderer;

    public FlutterFunctorView(Context context) {
        super(context);
    }

    @Override
    public FlutterRenderer getAttachedRenderer() {
        return renderer;
    }

    @Override
    public void attachToRenderer(FlutterRenderer renderer) {
        this.renderer = renderer;
        renderer.startRenderingToSurface(this);
    }

    @Override
    public void detachFromRenderer() {
        if (renderer != null) {
            renderer.stopRenderingToSurface();
            renderer = null;
        }
    }

    /** The maker's fork draws through a GL functor only where the device's WebView supports it. */
    public static boolean checkGLFunctorSupported() {
        return false;
    }
}
