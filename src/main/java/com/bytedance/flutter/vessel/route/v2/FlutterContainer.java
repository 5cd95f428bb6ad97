package com.bytedance.flutter.vessel.route.v2;

/**
 * A page that shows a shared engine; it lets go of the engine when another page takes it.
 */
public interface FlutterContainer {
    void detachFromEngineIfNeeded();
}
