// Stand-in for the Flutter engine's v1 io.flutter.view.FlutterMain: forwards to the process loader.
package io.flutter.view;

import android.content.Context;
import android.os.Handler;

import io.flutter.FlutterInjector;

public class FlutterMain {
    public static void ensureInitializationComplete(Context context, String[] args) {
        FlutterInjector.instance().flutterLoader().ensureInitializationComplete(context, args);
    }

    public static void ensureInitializationCompleteAsync(Context context, String[] args, Handler handler, Runnable callback) {
        FlutterInjector.instance().flutterLoader().ensureInitializationCompleteAsync(context, args, handler, callback);
    }

    public static String findAppBundlePath(Context context) {
        return FlutterInjector.instance().flutterLoader().findAppBundlePath();
    }
}
