/*
 * Serves hosts below API level 23. It reports no rationale for any permission, so
 * isPermanentlyDenied returns true for every permission. Both requesting and showing a rationale
 * throw IllegalStateException.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

class LegacyPermissionHelper<T> extends PermissionHelper<T> {
    public LegacyPermissionHelper(T host) {
        super(host);
    }

    @Override
    public void requestPermissions2(int requestCode, String... perms) {
        // requestWithRationale also reaches this line, because shouldShowRationale here is always
        // false.
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    /**
     * Accepts an Activity or an androidx Fragment host; any other host type throws.
     */
    @Override
    public Context getContext2() {
        if (getHost() instanceof Activity) {
            return (Activity) getHost();
        } else if (getHost() instanceof Fragment) {
            return ((Fragment) getHost()).getContext();
        } else {
            throw new IllegalStateException("Unknown host: " + getHost());
        }
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return false;
    }

    @Override
    public void showRationale(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }
}
