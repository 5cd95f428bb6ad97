/*
 * Looks up a fragment by its tag in the activity's support fragment manager and returns that
 * lookup's result.
 */
package com.bytedance.flutter.vessel.engine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentAdapter {
    public static Fragment getFragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
