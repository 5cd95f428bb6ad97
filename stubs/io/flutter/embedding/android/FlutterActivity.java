// Stand-in for the Flutter engine's embedding FlutterActivity: it obtains its engine from
// provideFlutterEngine, shows a FlutterView attached to it and forwards the app lifecycle to the
// engine's lifecycle channel.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

public class FlutterActivity extends Activity implements LifecycleOwner {
    protected FlutterActivityAndFragmentDelegate delegate;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.onAttach(this);
        setContentView(delegate.onCreateView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    protected FlutterEngine getFlutterEngine() {
        return delegate == null ? null : delegate.getFlutterEngine();
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine) {
        return new PlatformPlugin();
    }

    public boolean shouldDestroyEngineWithHost() {
        return true;
    }

    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    public SplashScreen provideSplashScreen() {
        return null;
    }
}
