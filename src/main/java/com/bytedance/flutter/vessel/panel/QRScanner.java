package com.bytedance.flutter.vessel.panel;

import android.app.Activity;

/**
 * Scans a QR code for the debug panel (a test package's address) and hands the text back.
 */
public interface QRScanner {
    void scan(Activity activity, Callback callback);

    interface Callback {
        void onResult(String text);
    }
}
