/*
 * Adapts permission handling to an androidx Fragment host. Requests and rationale checks go
 * through the Fragment, so results come back to its own callback, and the rationale dialog goes
 * into its child FragmentManager.
 */
package app.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class FragmentPermissionHelper extends BaseSupportPermissionHelper<Fragment> {


    public FragmentPermissionHelper(Fragment host) {
        super(host);
    }

    @Override
    public void requestPermissions2(int requestCode, String... perms) {
        getHost().requestPermissions(perms, requestCode);
    }

    /**
     * Returns the hosting activity, which is null while the Fragment is not attached.
     */
    @Override
    public Context getContext2() {
        return getHost().getActivity();
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return getHost().getChildFragmentManager();
    }
}
