/*
 * Receives one method per lifecycle event; LifecycleObserverWrapper calls onAny after each.
 */
package com.bytedance.flutter.vessel.support;

public interface LifecycleObserverImpl {
    void onAny();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
