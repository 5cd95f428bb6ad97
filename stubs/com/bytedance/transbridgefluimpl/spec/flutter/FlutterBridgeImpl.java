// Stand-in for the maker's bridge SDK (transbridge, Flutter side): answers calls on the
// "transbridge" channel of one engine from the methods it is given, and keeps the Activity and
// view it is delegated to.
package com.bytedance.transbridgefluimpl.spec.flutter;

import android.app.Activity;
import android.view.View;

import com.bytedance.transbridge.core.IBridgeMethod;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class FlutterBridgeImpl implements MethodChannel.MethodCallHandler {
    private final Map<String, IBridgeMethod> methods;
    private Activity activity;
    private View view;

    public FlutterBridgeImpl(BinaryMessenger messenger, Map<String, IBridgeMethod> methods) {
        this.methods = methods;
        new MethodChannel(messenger, "transbridge").setMethodCallHandler(this);
    }

    public void delegate(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public Activity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        IBridgeMethod method = methods.get(call.method);
        if (method == null) {
            result.notImplemented();
            return;
        }
        try {
            result.success(method.call((Map<String, Object>) call.arguments));
        } catch (Exception e) {
            result.error("bridge_error", e.getMessage(), null);
        }
    }
}
