/*
 * Adapts permission handling to an AppCompatActivity host. Requests and rationale checks use
 * ActivityCompat, and the rationale dialog inherited from BaseSupportPermissionHelper goes into
 * the activity's support FragmentManager.
 */
package app.permission;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

class AppCompatActivityPermissionHelper extends BaseSupportPermissionHelper<AppCompatActivity> {

    public AppCompatActivityPermissionHelper(AppCompatActivity host) {
        super(host);
    }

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
     * Supplies the androidx manager that the inherited showRationale searches and adds its dialog
     * to.
     */
    @Override
    public FragmentManager getFragmentManager() {
        return getHost().getSupportFragmentManager();
    }
}
