/*
 * Unwraps base contexts until it finds an Activity, and throws instead of returning null when
 * there is none.
 */
package com.ss.android.lark.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Finds the activity behind a context. */
public final class Contexts {
    private Contexts() {
    }

    public static Activity requireActivity(Context context) {
        for (Context c = context; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
        }
        // Reached when the chain ends at a context that is not a wrapper without passing an
        // Activity.
        throw new IllegalArgumentException("no activity behind " + context);
    }
}
