/*
 * Forwards a lifecycle event only when the Lifecycle is a LifecycleRegistry; any other Lifecycle
 * ignores the event.
 */
package com.bytedance.flutter.vessel.engine;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleAdapter {
    public static void handleLifecycleEvent(Lifecycle lifecycle, Lifecycle.Event event) {
        if (lifecycle instanceof LifecycleRegistry) {
            ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
        }
    }
}
