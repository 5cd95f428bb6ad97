package com.larksuite.component.ui.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/** The app's toasts: one loading toast at a time, toasts in the middle of the screen, and toasts with an icon. */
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

    /** A short toast of the text with the icon before it. */
    public static void show(Context context, int iconRes, int textRes) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
