package com.bytedance.flutter.vessel.engine;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;

/**
 * Binds a shared engine's plugins to the Activity now showing it, and lets go only of that one.
 */
public class TrickLifecyclePlugin {
    public static void tryAttachActivity(ActivityControlSurface surface, Activity activity, Lifecycle lifecycle) {
        if (activity != null && surface.getAttachedActivity() != activity) {
            surface.attachToActivity(activity, lifecycle);
        }
    }

    public static void tryDetachActivity(ActivityControlSurface surface, Activity activity) {
        if (surface.getAttachedActivity() == activity) {
            surface.detachFromActivity();
        }
    }
}
