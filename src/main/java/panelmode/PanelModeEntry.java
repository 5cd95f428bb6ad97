/*
 * Opens a bottom panel that hosts a GalleryRouter from an applink Uri, and dismisses such panels
 * again. openPanel first drops calls that arrive less than 500 ms apart and rejects Uris without
 * an app_id. It then copies the query parameters into a Bundle, asks the host to initialise the
 * main gadget, and posts the rest of the work to the main thread. On the main thread it picks a
 * live FragmentActivity, builds the fragment through PanelLauncher with a height taken from the
 * panel_style parameter, and shows it. The single shared instance holds the last call time that
 * the throttle compares against.
 */
package panelmode;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.ee.lark.infra.foundation.log.AppBrandLogger;
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle;
import com.ss.android.lark.gadget.container.panel.PanelStyle;
import com.ss.android.lark.openplatform.dependency.HostExtensionManager;
import com.ss.android.lark.openplatform.dependency.api.HostInterface;

import panelhost.BackPressListener;
import panelconfig.PanelConfig;
import panellauncher.PanelLauncher;
import panelfragment.PanelDialogFragment;

import java.util.List;

public class PanelModeEntry {
    private static final String MODULE_PANEL_MODE = "PanelModeEntry";
    /**
     * Smallest gap, in uptime milliseconds, that must separate two openPanel calls for the second
     * one to go through.
     */
    private final static int INTERCEPT_TIME_MILLIS = 500;
    /**
     * Created at class load on the main looper, so posted work runs on the UI thread whatever
     * thread called openPanel.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Uptime of the previous openPanel call. It starts at 0, so the first call passes unless the
     * device has been up for less than 500 ms.
     */
    private long lastCallTime;

    private PanelModeEntry() {
    }

    public static PanelModeEntry getInstance() {
        return PanelModeEntry.SingletonHolder.INSTANCE;
    }

    private boolean shouldIntercept() {

        // lastCallTime is overwritten even when the call is intercepted, so each rapid call
        // restarts the window. For calls at 1000, 1300 and 1900 ms, the gaps are 300, so the
        // second call is intercepted, and then 600, so the third passes.
        long curTime = SystemClock.uptimeMillis();
        long elapsedTime = curTime - lastCallTime;
        lastCallTime = curTime;

        if (elapsedTime < INTERCEPT_TIME_MILLIS) {
            AppBrandLogger.i(MODULE_PANEL_MODE, "elapsedTime is short than LENGTH_SHORT, intercept it.");
            return true;
        }
        return false;
    }

    private FragmentActivity findFragmentActivity(Activity activity) {
        FragmentActivity fragmentActivity = null;
        // The passed activity is used when it is usable. Otherwise the first usable entry in the
        // app lifecycle's activity list is taken, in list order.
        if (!isActivityUsable(activity)) {
            List<Activity> activities = AppLifecycle.getInstance().getActivityList();
            for (int i = 0; i < activities.size(); i++) {
                Activity tmpActivity = activities.get(i);
                if (isActivityUsable(tmpActivity)) {
                    fragmentActivity = (FragmentActivity) tmpActivity;
                    AppBrandLogger.i(MODULE_PANEL_MODE, "findUseFulActivity, currentActivity is:", fragmentActivity.getLocalClassName());
                    break;
                } else {
                    AppBrandLogger.i(MODULE_PANEL_MODE, "currentActivity is destroy or finishing");
                }
            }
        } else {
            fragmentActivity = (FragmentActivity) activity;
            AppBrandLogger.i(MODULE_PANEL_MODE, "currentActivity is: ", fragmentActivity.getLocalClassName());
        }
        // Reached when neither the given activity nor any listed one is a live FragmentActivity,
        // so callers must handle the null.
        if (fragmentActivity == null) {
            AppBrandLogger.e(MODULE_PANEL_MODE, "context is not FragmentActivity, can not open web fragment");
            return null;
        }
        return fragmentActivity;
    }

    /**
     * 构造PanelStyle, 默认是HIGH
     */
    public static PanelStyle parsePanelStyle(Uri panelApplinkUri) {
        // A null Uri, a missing or empty panel_style, or an unknown value such as "xl" all fall
        // back to HIGH.
        if (panelApplinkUri == null) {
            return PanelStyle.HIGH;
        }
        String styleStr = panelApplinkUri.getQueryParameter("panel_style");
        if (!TextUtils.isEmpty(styleStr)) {
            // Matching ignores case against the enum's string form, so "low" or "Low" yields LOW.
            if (styleStr.equalsIgnoreCase(PanelStyle.LOW.toString())) {
                return PanelStyle.LOW;
            }
            if (styleStr.equalsIgnoreCase(PanelStyle.MEDIUM.toString())) {
                return PanelStyle.MEDIUM;
            }
        }
        return PanelStyle.HIGH;
    }

    private Bundle buildBundleFromUri(Uri uri) {
        // bundle初始化，appId, scene, mode, applinkUri
        String appId = uri.getQueryParameter("app_id");
        // Stores the whole raw query string, not the full Uri, so the panel receives every
        // parameter, including ones not copied into separate keys.
        String applinkUri = uri.getQuery();
        int scene = parseScene(uri);
        String mode = uri.getQueryParameter("mode");
        AppBrandLogger.i(MODULE_PANEL_MODE, "openHalfModeFragment, panelApplinkUri", applinkUri);
        return packBundle(appId, scene, mode, applinkUri);
    }

    /**
     * A missing scene parameter (parseInt of null) or text such as "abc" throws. The exception is
     * caught, logged and replaced by the default 1518.
     */
    private int parseScene(Uri uri) {
        String scene = uri.getQueryParameter("scene");
        try {
            return Integer.parseInt(scene);
        } catch (Exception e) {
            AppBrandLogger.e(MODULE_PANEL_MODE, e.getMessage());
            return 1518;
        }
    }

    private boolean isUriInvalid(Uri uri) {
        // A Uri is usable only when it has a query and a non-empty app_id, and buildBundleFromUri
        // relies on this check having passed.
        return uri == null || uri.getQuery() == null || TextUtils.isEmpty(uri.getQueryParameter("app_id"));
    }

    private boolean isActivityUsable(Activity activity) {
        // This check also guards the casts to FragmentActivity in findFragmentActivity.
        return (activity instanceof FragmentActivity) && !activity.isDestroyed() && !activity.isFinishing();
    }

    public void dismissAllFragments(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        // Walks from the end of the list and dismisses only the first GalleryRouter it finds, then
        // stops.
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = fragmentList.get(i);
            if (fragment instanceof GalleryRouter) {
                AppBrandLogger.i(MODULE_PANEL_MODE, "dismissFragment start");
                ((GalleryRouter) fragment).dismiss();
                AppBrandLogger.i(MODULE_PANEL_MODE, "dismissFragment end");
                break;
            }
            AppBrandLogger.e(MODULE_PANEL_MODE, "closeHalfModeFragment, panelModeProxyFragment is null");
        }
    }

    private PanelDialogFragment createPanel(Uri uri, Bundle bundle) {
        // The height comes from panel_style. PanelFragmentFactory makes the launcher's fragment a
        // GalleryRouter, which is the type that dismissAllFragments and dismissFragmentsByAppId
        // later search for.
        PanelLauncher launcher = new PanelLauncher(new PanelConfig.PanelConfigBuilder().setBundle(bundle).setHeight(PanelModeEntry.parsePanelStyle(uri).getHeight()).build(), new PanelFragmentFactory());
        PanelDialogFragment dialogFragment = launcher.getFragment();
        // The listener captures the fragment created here and forwards back presses to its
        // GalleryRouter.onBackPressed.
        launcher.setBackPressListener(new BackPressListener() {
            @Override
            public boolean onBackPressed() {
                if (dialogFragment instanceof GalleryRouter) {
                    AppBrandLogger.i(MODULE_PANEL_MODE, "onBackPressed click");
                    ((GalleryRouter) dialogFragment).onBackPressed();
                } else {
                    AppBrandLogger.e(MODULE_PANEL_MODE, "is not instanceof PanelModeProxyFragment");
                }
                // Returns true in both branches, including when the fragment is not a
                // GalleryRouter.
                return true;
            }
        });
        return dialogFragment;
    }

    private void showPanel(FragmentActivity fragmentActivity, PanelDialogFragment panelModeProxyFragment) {
        if (panelModeProxyFragment == null) {
            AppBrandLogger.e(MODULE_PANEL_MODE, "showFragment, panelModeProxyFragment is null");
            return;
        }

        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Showing on a destroyed FragmentManager would fail, so the panel is dropped with a log
        // instead.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            AppBrandLogger.e(MODULE_PANEL_MODE, "fragmentActivity is Destroyed");
            return;
        }
        AppBrandLogger.i(MODULE_PANEL_MODE, "showFragment start");
        // The tag is fixed; the dismiss methods find panels by type and appId, not by this tag.
        panelModeProxyFragment.show(fragmentManager, "PanelModeService");
        AppBrandLogger.i(MODULE_PANEL_MODE, "showFragment end");
    }

    public void dismissFragmentsByAppId(FragmentActivity fragmentActivity, String appId) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        // Unlike dismissAllFragments, continue keeps the scan going, so every GalleryRouter whose
        // appId matches is dismissed. TextUtils.equals also treats two nulls as equal.
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = fragmentList.get(i);
            if (fragment instanceof GalleryRouter) {
                GalleryRouter panelModeProxyFragment = (GalleryRouter) fragment;
                if (TextUtils.equals(appId, panelModeProxyFragment.getAppId())) {
                    AppBrandLogger.i(MODULE_PANEL_MODE, "dismissFragment start, appId is:", appId);
                    panelModeProxyFragment.dismiss();
                    AppBrandLogger.i(MODULE_PANEL_MODE, "dismissFragment end");
                    continue;
                }
            }
            AppBrandLogger.e(MODULE_PANEL_MODE, "closeHalfModeFragment, panelModeProxyFragment is null");
        }
    }

    /**
     * synchronized keeps the read and write of lastCallTime in shouldIntercept consistent when
     * several threads call at once.
     */
    public synchronized void openPanel(Activity activity, Uri uri) {
        // The throttle runs before validation, so even a rejected Uri restarts the 500 ms window.
        if (shouldIntercept()) {
            AppBrandLogger.e(MODULE_PANEL_MODE, "intercept");
            return;
        }
        if (isUriInvalid(uri)) {
            AppBrandLogger.e(MODULE_PANEL_MODE, "uri is invalid");
            return;
        }
        final Bundle bundle = buildBundleFromUri(uri);

        HostInterface hostInterface = HostExtensionManager.getInstance().getHostInterface();
        if (hostInterface == null) {
            AppBrandLogger.e(MODULE_PANEL_MODE, "hostInterface is null, can not init");
            return;
        }

        // 先确保主小程序已初始化
        hostInterface.checkInitMainGadget();

        // checkInitMainGadget has already run on the calling thread. The fragment work is posted
        // so that it runs on the main thread, and it runs later even when the caller is already
        // there.
        mainHandler.post(() -> showPanelInMainThread(activity, uri, bundle));
    }

    private void showPanelInMainThread(Activity activity, Uri uri, Bundle bundle) {
        // The activity is resolved only when the posted task runs, so one that finished in between
        // is replaced by another usable one from the lifecycle list.
        FragmentActivity fragmentActivity = findFragmentActivity(activity);
        if (fragmentActivity == null) {
            AppBrandLogger.e(MODULE_PANEL_MODE, "fragmentActivity, return");
            return;
        }
        AppBrandLogger.i(MODULE_PANEL_MODE, "fragmentActivity name is:", fragmentActivity.getLocalClassName());
        PanelDialogFragment dialogFragment = createPanel(uri, bundle);
        showPanel(fragmentActivity, dialogFragment);
    }

    /**
     * The query key app_id is stored as appId, and the raw query is stored under
     * panel_applink_uri_query.
     */
    private Bundle packBundle(String appId, int scene, String mode, String panelApplinkUri) {
        Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        bundle.putInt("scene", scene);
        bundle.putString("mode", mode);
        bundle.putString("panel_applink_uri_query", panelApplinkUri);
        return bundle;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and only once, guarded by class initialisation.
     */
    private static class SingletonHolder {
        private final static PanelModeEntry INSTANCE = new PanelModeEntry();
    }
}
