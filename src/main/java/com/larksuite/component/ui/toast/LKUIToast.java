package com.larksuite.component.ui.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** The app's toasts: one loading toast at a time, and toasts in the middle of the screen. */
public final class LKUIToast {
    private static Toast loading;

    private LKUIToast() {
    }

    public static void showLoading(Context context, CharSequence text) {
        cancelLoading();
        loading = Toast.makeText(context, text, Toast.LENGTH_LONG);
        loading.show();
    }

    public static void cancelLoading() {
        if (loading != null) {
            loading.cancel();
            loading = null;
        }
    }

    public static void showInCenter(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
