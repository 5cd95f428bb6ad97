package com.bytedance.flutter.vessel.panel;

import android.content.Context;
import android.view.View;

/**
 * One entry of the Flutter debug panel.
 */
public interface EntryItem {
    View makeItemView(Context context);
}
