// Stand-in for the Flutter engine's RenderSurface.
package io.flutter.embedding.engine.renderer;

public interface RenderSurface {
    FlutterRenderer getAttachedRenderer();

    void attachToRenderer(FlutterRenderer renderer);

    void detachFromRenderer();
}
