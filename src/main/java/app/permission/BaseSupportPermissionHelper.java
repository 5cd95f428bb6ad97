/*
 * Shares rationale-dialog handling for hosts that use the androidx FragmentManager. Each subclass
 * supplies the manager, and showRationale shows one RationaleDialogFragmentCompat under a fixed
 * tag, logging and skipping when one is already present.
 */
package app.permission;

import android.util.Log;

import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class BaseSupportPermissionHelper<T> extends PermissionHelper<T> {

    public BaseSupportPermissionHelper(T host) {
        super(host);
    }

    @Override
    public void showRationale(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms) {
        FragmentManager fm = getFragmentManager();

        // Check if fragment is already showing
        androidx.fragment.app.Fragment fragment = fm.findFragmentByTag("RationaleDialogFragmentCompat");
        if (fragment instanceof RationaleDialogFragmentCompat) {
            Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
        } else {
            // Show new fragment
            RationaleDialogFragmentCompat.newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms)
                    .showAllowingStateLoss(fm, "RationaleDialogFragmentCompat");
        }
    }

    /**
     * Called on every showRationale; it must return a usable manager for the host, because the
     * result is used without a null check.
     */
    public abstract FragmentManager getFragmentManager();
}
