// Stand-in for the Flutter engine's v1 FlutterNativeView, with the fork's updateNative: it records
// the bundle it runs and the dill it is pointed at; its messenger records what it is sent.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterNativeView implements BinaryMessenger {
    private final DartExecutor dartExecutor = new DartExecutor(new FlutterJNI());
    private final FlutterPluginRegistry pluginRegistry;
    private FlutterRunArguments runArguments;
    private String dillPath;
    private boolean destroyed;

    public FlutterNativeView(Context context) {
        pluginRegistry = new FlutterPluginRegistry(this, context.getApplicationContext());
    }

    public void runFromBundle(FlutterRunArguments args) {
        if (runArguments != null) {
            throw new AssertionError("This Flutter engine instance is already running an application");
        }
        runArguments = args;
        dartExecutor.executeDartEntrypoint(new DartExecutor.DartEntrypoint(args.bundlePath, args.libraryPath, args.entrypoint));
    }

    public boolean isApplicationRunning() {
        return runArguments != null;
    }

    public void updateNative(String dillPath) {
        this.dillPath = dillPath;
    }

    public String getDillPath() {
        return dillPath;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return pluginRegistry;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void attachViewAndActivity(FlutterView view, Activity activity) {
        pluginRegistry.attach(activity);
    }

    public void detachFromFlutterView() {
        pluginRegistry.detach();
    }

    /**
     * Here destroy only flags and detaches the registry, so isApplicationRunning stays true;
     * Flutter's also destroys the registry, releases the native engine and clears its running
     * flag.
     */
    public void destroy() {
        destroyed = true;
        pluginRegistry.detach();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Forwards even after destroy in this stub, while Flutter's drops a message sent while
     * detached.
     */
    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        dartExecutor.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        dartExecutor.setMessageHandler(channel, handler);
    }
}
