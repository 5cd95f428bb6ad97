/*
 * Hosts a Flutter page in a fragment whose view comes from the abstract createFlutterView. The
 * caller stores the route, params and dill path through applyArguments, and onCreate reads them
 * back and normalises the params. onCreateView then builds the view, registers plugins and runs
 * the app, and onActivityCreated wires page and app lifecycle listeners to the view's plugin
 * registry. The start, resume, pause and stop callbacks are forwarded to the view. onDestroy pops
 * the pushed route before the view is destroyed, and within this class mDynamicFlutterView is set
 * only in onCreateView.
 */
package com.bytedance.flutter.vessel.route.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.viewbuilder.IDynamicFlutterView;
import com.bytedance.flutter.vessel.support.Fragment;
import com.bytedance.flutter.vessel.utils.AdsLandingPagePatch;

import io.flutter.plugin.common.PluginRegistry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * DynamicFlutterFragment basic class. Declares the abstract method createFlutterView to cater
 * different version of DynamicFlutterView.
 */
public abstract class BaseFlutterFragment extends Fragment
        implements IPageInfo {
    /**
     * Route read from the "route" argument, which is also returned as the page id.
     */
    protected String mRoute;
    protected Object mParams;
    protected IDynamicFlutterView mDynamicFlutterView;

    protected String mDynamicDillPath;

    /**
     * call this method before the fragment is attached.
     *
     * @param fragment      sets arguments to.
     * @param route         route
     * @param params        params
     * @param dillInstallPath dill install path
     */
    public static void applyArguments(
            BaseFlutterFragment fragment, String route, Serializable params, String dillInstallPath) {
        // These three bundle keys must match the ones read back in onCreate; a fragment without
        // arguments leaves route, params and dill path null.
        Bundle bundle = new Bundle();
        bundle.putString("route", route);
        bundle.putSerializable("params", params);
        bundle.putString("package_dill_path", dillInstallPath);
        fragment.setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoute = getArguments().getString("route");
            mParams = getArguments().getSerializable("params");
            // Params that are missing or are not a Map are replaced by an empty HashMap, so a
            // String argument yields {} and the cast below cannot fail.
            if (mParams == null || !(mParams instanceof Map)) {
                mParams = new HashMap<String, Object>();
            }
            mDynamicDillPath = getArguments().getString("package_dill_path");
            // The map returned by the monitor replaces mParams before it is passed to the ads
            // landing page patch.
            mParams =
                    PageLaunchMonitor.notifyOnCreate((Map<String, Object>) mParams, mRoute, this);

            // Append ads landing page patch info
            AdsLandingPagePatch.appendAdsLandingPagePatch(getActivity(), mRoute, mParams, false);
        }
    }

    protected PageLifecycleManager mPageLifecycleManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses mDynamicFlutterView, so it depends on onCreateView having built the view, which the
        // fragment lifecycle runs before onActivityCreated.
        this.mPageLifecycleManager = new PageLifecycleManager(mDynamicFlutterView.getUniqueRouteName(), mDynamicFlutterView.getPluginRegistry());
        AppLifecycleManager.addAppLifecycleListener(getActivity(), mDynamicFlutterView.getPluginRegistry());
    }

    /**
     * Creates the FlutterView instance of this page.
     *
     * @return IDynamicFlutterView implementation subclass
     */
    protected abstract IDynamicFlutterView createFlutterView();

    /**
     * Dill plugin name. For dynamic dill load.
     *
     * @return String dill plugin name
     */
    @Override
    public String getDillPluginName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageLaunchMonitor.recordTimestamp(mRoute, "start_create_container");
        // The view must exist before plugin registration, which uses its registry, and before
        // onFlutterViewCreated starts the app.
        mDynamicFlutterView = createFlutterView();
        onRegisterPlugins(mDynamicFlutterView.getPluginRegistry());
        onFlutterViewCreated();
        PageLaunchMonitor.recordTimestamp(mRoute, "end_create_container");
        // Returned as the fragment's root view, so the IDynamicFlutterView implementation must
        // also be an Android View or this cast fails.
        return (View) mDynamicFlutterView;
    }

    protected void onFlutterViewCreated() {
        // Default hook called once per onCreateView, right after plugin registration; subclasses
        // can override it to change how the app is started.
        mDynamicFlutterView.runApp(null);
    }


    /**
     * No-op hook for subclasses to register plugins on the new view's registry before the app
     * runs.
     */
    protected void onRegisterPlugins(PluginRegistry registry) {
    }

    @Override
    public String getPageId() {
        // Falls back to an empty id when no route argument was given.
        if (mRoute != null) {
            return mRoute;
        }

        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created; in that case only onFragmentDestroy runs, and it
        // also skips its work.
        if (mDynamicFlutterView != null) {
            // The monitor learns whether a route was pushed before popCurrentRoute runs on the
            // view.
            PageLaunchMonitor.notifyOnDestroy(mRoute, mDynamicFlutterView.isRoutePushed());
            mDynamicFlutterView.popCurrentRoute();
        }
        onFragmentDestroy();
    }

    protected void onFragmentDestroy() {
        if (mDynamicFlutterView != null) {
            // Unregisters the listener added in onActivityCreated before the view itself is
            // destroyed.
            AppLifecycleManager.removeAppLifecycleListener(mDynamicFlutterView.getPluginRegistry());
            mDynamicFlutterView.destroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This and the following lifecycle callbacks forward straight to the view and assume
        // onCreateView has already run.
        mDynamicFlutterView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDynamicFlutterView.onPostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDynamicFlutterView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mDynamicFlutterView.onStop();
    }
}
