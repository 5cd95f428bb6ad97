// Stand-in for the Flutter engine's io.flutter.FlutterInjector: holds the process's loader and
// deferred component manager.
package io.flutter;

import io.flutter.embedding.engine.deferredcomponents.DeferredComponentManager;
import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    private static FlutterInjector instance;
    private final FlutterLoader flutterLoader;
    private final DeferredComponentManager deferredComponentManager;

    private FlutterInjector(FlutterLoader loader, DeferredComponentManager manager) {
        flutterLoader = loader;
        deferredComponentManager = manager;
    }

    public static synchronized void setInstance(FlutterInjector injector) {
        instance = injector;
    }

    public static synchronized FlutterInjector instance() {
        if (instance == null) {
            instance = new Builder().build();
        }
        return instance;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }

    public DeferredComponentManager deferredComponentManager() {
        return deferredComponentManager;
    }

    public static final class Builder {
        private DeferredComponentManager deferredComponentManager;

        public Builder setDeferredComponentManager(DeferredComponentManager manager) {
            deferredComponentManager = manager;
            return this;
        }

        public FlutterInjector build() {
            // The loader is process-wide: a new injector keeps the one already started.
            FlutterLoader loader = instance != null ? instance.flutterLoader : new FlutterLoader();
            return new FlutterInjector(loader, deferredComponentManager);
        }
    }
}
