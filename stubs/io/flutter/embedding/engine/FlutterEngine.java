// Stand-in for the Flutter engine's FlutterEngine: it ties the executor (which records messages),
// the JNI record, the renderer that draws nothing, the system channels and the Activity surface.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.deferredcomponents.DeferredComponentManager;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.systemchannels.DeferredComponentChannel;
import io.flutter.embedding.engine.systemchannels.LifecycleChannel;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

public class FlutterEngine {
    private final FlutterJNI flutterJNI = new FlutterJNI();
    private final DartExecutor dartExecutor = new DartExecutor(flutterJNI);
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final ActivityControlSurface activityControlSurface = new ActivityControlSurface();
    private final LifecycleChannel lifecycleChannel = new LifecycleChannel(dartExecutor);
    private final NavigationChannel navigationChannel = new NavigationChannel(dartExecutor);
    private final DeferredComponentChannel deferredComponentChannel = new DeferredComponentChannel();
    private final Context context;
    private boolean destroyed;

    /**
     * Nothing is attached to native code and no plugin is registered, unlike Flutter's
     * constructor.
     */
    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext();
        FlutterInjector.instance().flutterLoader().startInitialization(this.context);
        FlutterInjector.instance().flutterLoader().ensureInitializationComplete(this.context, null);
        DeferredComponentManager manager = FlutterInjector.instance().deferredComponentManager();
        if (manager != null) {
            manager.setJNI(flutterJNI);
            manager.setDeferredComponentChannel(deferredComponentChannel);
        }
    }

    /** A new engine that would share this one's isolate group, running the given entrypoint. */
    public FlutterEngine spawn(Context context, DartExecutor.DartEntrypoint entrypoint) {
        // Here the new engine shares nothing with this one: it has its own JNI record and
        // renderer.
        FlutterEngine engine = new FlutterEngine(context);
        engine.getDartExecutor().executeDartEntrypoint(entrypoint);
        return engine;
    }

    /**
     * The deferred component manager is left alive, where Flutter's destroy also destroys it.
     */
    public void destroy() {
        destroyed = true;
        activityControlSurface.detachFromActivity();
        flutterJNI.detachFromNativeAndReleaseResources();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public Context getContext() {
        return context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return activityControlSurface;
    }

    public LifecycleChannel getLifecycleChannel() {
        return lifecycleChannel;
    }

    public DeferredComponentChannel getDeferredComponentChannel() {
        return deferredComponentChannel;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }
}
