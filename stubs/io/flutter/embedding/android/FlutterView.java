// Stand-in for the Flutter engine's embedding FlutterView: a frame holding the render surface of
// the chosen mode, attached to at most one engine at a time.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.embedding.engine.renderer.RenderSurface;

import java.util.ArrayList;
import java.util.List;

public class FlutterView extends FrameLayout {
    private final RenderSurface renderSurface;
    private FlutterEngine flutterEngine;
    private final List<FlutterUiDisplayListener> firstFrameListeners = new ArrayList<>();

    public FlutterView(Context context) {
        this(context, RenderMode.surface, TransparencyMode.opaque);
    }

    /**
     * transparencyMode is ignored here, while Flutter's view uses it to give its surface view a
     * transparent background.
     */
    public FlutterView(Context context, RenderMode renderMode, TransparencyMode transparencyMode) {
        super(context);
        if (renderMode == RenderMode.texture) {
            renderSurface = new FlutterTextureView(context);
        } else if (renderMode == RenderMode.functor) {
            renderSurface = new FlutterFunctorView(context);
        } else {
            renderSurface = new FlutterSurfaceView(context);
        }
        addView((View) renderSurface);
    }

    /**
     * Only the renderer and first-frame listeners are connected, where Flutter's view also wires
     * text input, keyboard, accessibility and platform views and sends viewport metrics.
     */
    public void attachToFlutterEngine(FlutterEngine engine) {
        if (flutterEngine == engine) {
            return;
        }
        if (flutterEngine != null) {
            detachFromFlutterEngine();
        }
        flutterEngine = engine;
        for (FlutterUiDisplayListener listener : firstFrameListeners) {
            engine.getRenderer().addIsDisplayingFlutterUiListener(listener);
        }
        renderSurface.attachToRenderer(engine.getRenderer());
    }

    public void detachFromFlutterEngine() {
        if (flutterEngine == null) {
            return;
        }
        for (FlutterUiDisplayListener listener : firstFrameListeners) {
            flutterEngine.getRenderer().removeIsDisplayingFlutterUiListener(listener);
        }
        renderSurface.detachFromRenderer();
        flutterEngine = null;
    }

    public boolean isAttachedToFlutterEngine() {
        return flutterEngine != null;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return flutterEngine;
    }

    public void addOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        firstFrameListeners.add(listener);
        if (flutterEngine != null) {
            flutterEngine.getRenderer().addIsDisplayingFlutterUiListener(listener);
        }
    }

    public void removeOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        firstFrameListeners.remove(listener);
        if (flutterEngine != null) {
            flutterEngine.getRenderer().removeIsDisplayingFlutterUiListener(listener);
        }
    }
}
