/*
 * Base class and factory for permission helpers. forActivity and forFragment pick a subclass by
 * SDK level and host type. Subclasses supply the request, the context, the rationale check and the
 * rationale dialog, and this class combines them into requestWithRationale and the
 * permanent-denial checks. The host is set once in the constructor and never changed.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class PermissionHelper<T> {

    private T host;

    public PermissionHelper(T host) {
        this.host = host;
    }

    /**
     * Below SDK 23 the legacy helper is returned whatever the activity type. Otherwise
     * AppCompatActivity is tested before the plain Activity branch, because every
     * AppCompatActivity is also an Activity.
     */
    public static PermissionHelper<? extends Activity> forActivity(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return new LegacyPermissionHelper<>(activity);
        } else if (activity instanceof AppCompatActivity) {
            return new AppCompatActivityPermissionHelper((AppCompatActivity) activity);
        } else {
            return new ActivityPermissionHelper(activity);
        }
    }


    public static PermissionHelper<Fragment> forFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT < 23) {
            return new LegacyPermissionHelper<>(fragment);
        } else {
            return new FragmentPermissionHelper(fragment);
        }
    }


    public abstract void requestPermissions2(int requestCode, String... perms);

    public abstract Context getContext2();

    public T getHost() {
        return host;
    }

    public abstract boolean shouldShowRationale(String perm);

    /**
     * A permission with no rationale to show counts as permanently denied, so pass only
     * permissions the user has just denied.
     */
    public boolean isPermanentlyDenied(String perm) {
        return !shouldShowRationale(perm);
    }

    /**
     * If even one permission needs a rationale, the dialog is shown for the whole set. For
     * example, with perms {A, B} where only B needs one, the dialog covers both and reuses the
     * same requestCode.
     */
    public void requestWithRationale(String rationale,
                                     String positiveButton,
                                     String negativeButton,
                                     int theme,
                                     int requestCode,
                                     String... perms) {
        if (anyShouldShowRationale(perms)) {
            showRationale(rationale, positiveButton, negativeButton, theme, requestCode, perms);
        } else {
            requestPermissions2(requestCode, perms);
        }
    }

    public abstract void showRationale(String rationale,
                                       String positiveButton,
                                       String negativeButton,
                                       int theme,
                                       int requestCode,
                                       String... perms);

    public boolean shouldShowRationales(String... perms) {
        return anyShouldShowRationale(perms);
    }

    /**
     * Stops at the first permission that needs a rationale; an empty array returns false.
     */
    private boolean anyShouldShowRationale(String... perms) {
        for (String perm : perms) {
            if (shouldShowRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at the first permanently denied entry; an empty list returns false.
     */
    public boolean isAnyPermanentlyDenied(List<String> deniedPermissions) {
        for (String deniedPermission : deniedPermissions) {
            if (isPermanentlyDenied(deniedPermission)) {
                return true;
            }
        }
        return false;
    }
}
