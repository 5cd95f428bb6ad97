// Stand-in for the Flutter engine's renderer. It draws nothing and keeps the viewport metrics it
// is given: a bitmap of it is blank, the size of the surface it renders to, and the first frame is
// reported as soon as a surface is attached.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlutterRenderer {
    private View surface;
    private boolean displayingFlutterUi;
    private final List<FlutterUiDisplayListener> listeners = new ArrayList<>();
    private ViewportMetrics viewportMetrics;

    public static final class ViewportMetrics {
        public float devicePixelRatio = 1.0f;
        public int width = 0;
        public int height = 0;
    }

    public void setViewportMetrics(ViewportMetrics viewportMetrics) {
        this.viewportMetrics = viewportMetrics;
    }

    public void startRenderingToSurface(View surface) {
        this.surface = surface;
        displayingFlutterUi = true;
        for (FlutterUiDisplayListener listener : new ArrayList<>(listeners)) {
            listener.onFlutterUiDisplayed();
        }
    }

    public void stopRenderingToSurface() {
        if (surface != null) {
            surface = null;
            displayingFlutterUi = false;
            for (FlutterUiDisplayListener listener : new ArrayList<>(listeners)) {
                listener.onFlutterUiNoLongerDisplayed();
            }
        }
    }

    public boolean isDisplayingFlutterUi() {
        return displayingFlutterUi;
    }

    public void addIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.add(listener);
        if (displayingFlutterUi) {
            listener.onFlutterUiDisplayed();
        }
    }

    public void removeIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.remove(listener);
    }

    public Bitmap getBitmap() {
        if (surface == null || surface.getWidth() <= 0 || surface.getHeight() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
