/*
 * Adapts permission handling to a framework Activity host. Permission requests and rationale
 * checks go through ActivityCompat. The rationale dialog is added to the Activity's framework
 * FragmentManager under a fixed tag, so a second call while one is present is skipped.
 */
package app.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import pub.devrel.easypermissions.RationaleDialogFragment;

class ActivityPermissionHelper extends PermissionHelper<Activity> {

    public ActivityPermissionHelper(Activity host) {
        super(host);
    }


    /**
     * The grant result is delivered to the host Activity's onRequestPermissionsResult and is
     * matched there by requestCode.
     */
    @Override
    public void requestPermissions2(int requestCode, String... perms) {
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public Context getContext2() {
        return getHost();
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    /**
     * Looks up the tag first; if a dialog with it is already present, the call only logs.
     * showAllowingStateLoss lets the dialog be committed even after the Activity has saved its
     * state.
     */
    @Override
    public void showRationale(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms) {
        FragmentManager fm = getHost().getFragmentManager();

        // Check if fragment is already showing
        Fragment fragment = fm.findFragmentByTag("RationaleDialogFragment");
        if (fragment instanceof RationaleDialogFragment) {
            Log.d("ActPermissionHelper", "Found existing fragment, not showing rationale.");
        } else {
            // Show new fragment
            RationaleDialogFragment.newInstance(positiveButton, negativeButton, rationale, theme, requestCode, perms)
                    .showAllowingStateLoss(fm, "RationaleDialogFragment");
        }
    }
}
