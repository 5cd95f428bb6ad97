package com.bytedance.flutter.vessel.support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle given as a Lifecycle or as its owner (an Activity or a Fragment).
 */
public class LifecycleWrapper {
    private final Lifecycle mLifecycle;

    public LifecycleWrapper(Object lifecycle) {
        if (lifecycle instanceof LifecycleOwner) {
            mLifecycle = ((LifecycleOwner) lifecycle).getLifecycle();
        } else if (lifecycle instanceof Lifecycle) {
            mLifecycle = (Lifecycle) lifecycle;
        } else {
            throw new IllegalArgumentException("not a lifecycle: " + lifecycle);
        }
    }

    public void addObserver(LifecycleObserverWrapper observer) {
        mLifecycle.addObserver(observer);
    }
}
