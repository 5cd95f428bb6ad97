/*
 * Adapts a LifecycleObserverImpl to AndroidX's LifecycleEventObserver, so that it can be added to
 * a Lifecycle, for example through LifecycleWrapper.addObserver.
 */
package com.bytedance.flutter.vessel.support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Hands each lifecycle event to the matching method, then to onAny.
 */
public class LifecycleObserverWrapper implements LifecycleEventObserver {
    private final LifecycleObserverImpl mImpl;

    public LifecycleObserverWrapper(LifecycleObserverImpl impl) {
        mImpl = impl;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE: mImpl.onCreate(); break;
            case ON_START: mImpl.onStart(); break;
            case ON_RESUME: mImpl.onResume(); break;
            case ON_PAUSE: mImpl.onPause(); break;
            case ON_STOP: mImpl.onStop(); break;
            case ON_DESTROY: mImpl.onDestroy(); break;
            // ON_ANY, or any other event, calls no specific method but still reaches onAny.
            default: break;
        }
        mImpl.onAny();
    }
}
