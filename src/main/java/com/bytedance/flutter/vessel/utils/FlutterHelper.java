/*
 * Static helpers around the Flutter runtime: clearing asset extraction timestamps, detecting a
 * debuggable build, registering plugins for v1 registries and v2 engines, checking whether an
 * engine's native side is attached, and finding the top activity. The Flutter tool's generated
 * registrant is looked up by class name; when it is absent, the reflective call fails quietly and
 * only the container's own plugins are registered.
 */
package com.bytedance.flutter.vessel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.util.List;

public class FlutterHelper {
    /** Drops the loader's asset timestamps, so that flutter_assets are extracted anew. */
    public static void resetFlutterAssetsTimestamp() {
        // getDir returns the app's private "flutter" directory; listFiles gives null when it
        // cannot be read, and the null check skips that case.
        File[] files = VesselManager.getInstance().getContext().getDir("flutter", Context.MODE_PRIVATE).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only files with this prefix are deleted; everything else in the directory stays.
                if (file.getName().startsWith("res_timestamp-")) {
                    file.delete();
                }
            }
        }
    }

    public static boolean isFlutterDebugModeEnable() {
        return VesselEnvironment.isApkDebuggable();
    }

    /**
     * Registers the container's own plugins and, when the app has one, the Flutter tool's generated
     * registrant of the app's plugins.
     */
    public static void callGeneratedPluginRegistrant(PluginRegistry registry) {
        if (registry == null) {
            return;
        }
        // The container's route and bridge plugins are registered before the app's; registering
        // RouteAppPlugin a second time on the same registry does nothing.
        RouteAppPlugin.registerWith(registry);
        VesselBridgeManager.registerWith(registry);
        // The trailing null target makes the call static. When the registrant class is missing,
        // loadRegistrant gives Object.class, the method search throws, and invokeMethod returns
        // null.
        ReflectUtils.invokeMethod(loadRegistrant(), "registerWith", new Class[]{PluginRegistry.class}, new Object[]{registry}, (Object) null);
    }

    public static void callGeneratedPluginRegistrant(FlutterEngine engine, PluginRegistry registry) {
        // The registry form runs first, then the engine form of registerWith, so plugins of both
        // kinds are registered.
        callGeneratedPluginRegistrant(registry);
        ReflectUtils.invokeMethod(loadRegistrant(), "registerWith", new Class[]{FlutterEngine.class}, new Object[]{engine}, (Object) null);
    }

    private static Class<?> loadRegistrant() {
        try {
            return Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
        } catch (ClassNotFoundException e) {
            return Object.class;
        }
    }

    public static boolean isJNIAttachedToEngine(FlutterEngine engine) {
        // Reads the attachment state from the FlutterJNI of the engine's Dart executor.
        return engine.getDartExecutor().getFlutterJNI().isAttached();
    }

    public static ComponentName getTopActivityName(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the front one; if the list is empty or has no top activity,
        // the activity's own component name is returned.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity;
        }
        return activity.getComponentName();
    }
}
