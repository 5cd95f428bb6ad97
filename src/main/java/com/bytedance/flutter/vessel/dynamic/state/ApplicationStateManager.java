/*
 * A single shared instance registers one set of Activity lifecycle callbacks on the first init
 * call and counts started Activities; the count's move from 0 to 1 and back to 0 drives the
 * listener calls. The lifecycle callbacks arrive on the main thread, so the count and the
 * first-start flag are changed there without a lock.
 */
package com.bytedance.flutter.vessel.dynamic.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells when the app's first Activity starts, and when the app comes to the front (some Activity
 * started after none was) or goes to the background (the last started Activity stopped).
 */
public class ApplicationStateManager {
    private static final ApplicationStateManager sInstance = new ApplicationStateManager();
    private final List<ApplicationStateListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Makes later init calls no-ops, so the callbacks are never registered twice.
     */
    private boolean mInited;
    private boolean mFirstStarted;
    /**
     * Started minus stopped Activities seen since init.
     */
    private int mStarted;

    public static ApplicationStateManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Application application) {
        if (mInited) {
            return;
        }
        mInited = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            public void onActivityDestroyed(Activity activity) {}

            public void onActivityStarted(Activity activity) {
                // Post-increment compares the old count: the first start goes 0 to 1 and fires,
                // while a second Activity going 1 to 2 does not. Each listener gets
                // startFirstActivity before intoFront, and only on the first front.
                if (mStarted++ == 0) {
                    for (ApplicationStateListener listener : mListeners) {
                        if (!mFirstStarted) {
                            listener.startFirstActivity();
                        }
                        listener.intoFront();
                    }
                    // Set after the loop so every listener present then gets startFirstActivity;
                    // listeners added later never do.
                    mFirstStarted = true;
                }
            }

            public void onActivityStopped(Activity activity) {
                // The guard keeps the count from going negative when a stop arrives for an
                // Activity started before init registered these callbacks.
                if (mStarted > 0 && --mStarted == 0) {
                    for (ApplicationStateListener listener : mListeners) {
                        listener.intoBackground();
                    }
                }
            }
        });
    }

    /**
     * Listeners may be added before or after init; the list is copy-on-write, so adding during a
     * callback loop is allowed.
     */
    public void addAppStateListener(ApplicationStateListener listener) {
        mListeners.add(listener);
    }
}
