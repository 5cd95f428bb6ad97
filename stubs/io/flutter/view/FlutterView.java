// Stand-in for the Flutter engine's removed v1 FlutterView (a frame here, drawing nothing): it runs
// its native view's bundle, reports its first frame once running, and messages through it.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StringCodec;

public class FlutterView extends FrameLayout implements BinaryMessenger {
    private FlutterNativeView nativeView;

    public FlutterView(Context context) {
        this(context, null);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    /**
     * With no Activity behind the context, this stub skips attaching the native view, whereas
     * Flutter's v1 FlutterView throws IllegalArgumentException.
     */
    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        this.nativeView = nativeView != null ? nativeView : new FlutterNativeView(context);
        Activity activity = getActivity(context);
        if (activity != null) {
            this.nativeView.attachViewAndActivity(this, activity);
        }
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void runFromBundle(FlutterRunArguments args) {
        nativeView.runFromBundle(args);
        // In this stub onFirstFrame runs on the next main-loop turn after the run, whether or not
        // anything drew, whereas Flutter calls it when the engine reports its first rendered
        // frame.
        post(new Runnable() {
            @Override
            public void run() {
                if (nativeView != null) {
                    onFirstFrame();
                }
            }
        });
    }

    public void onFirstFrame() {
    }

    public void onStart() {
        sendLifecycle("AppLifecycleState.inactive");
    }

    public void onPause() {
        sendLifecycle("AppLifecycleState.inactive");
    }

    public void onPostResume() {
        sendLifecycle("AppLifecycleState.resumed");
    }

    public void onStop() {
        sendLifecycle("AppLifecycleState.paused");
    }

    private void sendLifecycle(String state) {
        new BasicMessageChannel<>(this, "flutter/lifecycle", StringCodec.INSTANCE).send(state);
    }

    public void popRoute() {
        send("flutter/navigation", new MethodCall("popRoute", null), null);
    }

    public FlutterNativeView getFlutterNativeView() {
        return nativeView;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return nativeView.getPluginRegistry();
    }

    public FlutterNativeView detach() {
        if (nativeView == null) {
            return null;
        }
        nativeView.detachFromFlutterView();
        FlutterNativeView view = nativeView;
        nativeView = null;
        return view;
    }

    public void destroy() {
        if (nativeView != null) {
            nativeView.destroy();
            nativeView = null;
        }
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        if (nativeView != null) {
            nativeView.send(channel, message, callback);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (nativeView != null) {
            nativeView.setMessageHandler(channel, handler);
        }
    }

    public interface Provider {
        FlutterView getFlutterView();
    }
}
