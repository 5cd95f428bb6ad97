// Stand-in for the Flutter engine's delegate that binds a host Activity to its engine and view.
package io.flutter.embedding.android;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivityAndFragmentDelegate {
    private final FlutterActivity host;
    private FlutterEngine flutterEngine;
    private FlutterView flutterView;

    FlutterActivityAndFragmentDelegate(FlutterActivity host) {
        this.host = host;
    }

    void onAttach(Activity activity) {
        if (flutterEngine == null) {
            flutterEngine = host.provideFlutterEngine(activity);
            if (flutterEngine == null) {
                flutterEngine = new FlutterEngine(activity);
            }
        }
        host.providePlatformPlugin(activity, flutterEngine);
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getActivityControlSurface().attachToActivity(activity, host.getLifecycle());
        }
    }

    FlutterView onCreateView() {
        flutterView = new FlutterView(host, RenderMode.surface, TransparencyMode.opaque);
        flutterView.attachToFlutterEngine(flutterEngine);
        return flutterView;
    }

    FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    void onResume() {
        flutterEngine.getLifecycleChannel().appIsResumed();
    }

    void onPause() {
        flutterEngine.getLifecycleChannel().appIsInactive();
    }

    void onStop() {
        flutterEngine.getLifecycleChannel().appIsPaused();
    }

    void onDestroy() {
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
        }
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getActivityControlSurface().detachFromActivity();
        }
        if (host.shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
        }
    }
}
